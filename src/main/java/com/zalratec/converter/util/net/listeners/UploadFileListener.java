/*
 * Base listener plus upload progress; CommonRequest wraps multipart bodies only for this type.
 */
package com.zalratec.converter.util.net.listeners;

public interface UploadFileListener extends CommonResponseListener{

    void onProgress(int progress);

}
