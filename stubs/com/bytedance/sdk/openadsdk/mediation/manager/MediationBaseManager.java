// Stand-in for the Pangle ad SDK's MediationBaseManager: only its type (the placeholder ads carry
// no mediation manager).
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {

    MediationAdEcpmInfo getShowEcpm();
}
