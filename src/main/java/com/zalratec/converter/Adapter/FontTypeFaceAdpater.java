/*
 * Shows sample text in each font named by the fontStyle string array and reports the tapped font's
 * entry to a listener. Each entry is used as an asset path for Typeface.createFromAsset, so the
 * array must list files under the app's assets. The listener is set after construction through
 * setOnTextStylePicker and stays optional: taps before that call, or after it is set to null, do
 * nothing.
 */
package com.zalratec.converter.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.converter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontTypeFaceAdpater extends RecyclerView.Adapter<FontTypeFaceAdpater.MyviewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private List<String> fontStylePicker;

    /**
     * Takes the font list directly; the public constructor uses it with the list from
     * getFONTStyle.
     */
    FontTypeFaceAdpater(Context context, List<String> fontStylepicker) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fontStylePicker = fontStylepicker;
    }


    public FontTypeFaceAdpater(Context activity) {
        // getFONTStyle is static, so it can run inside the this(...) call to build the default
        // list; the two following assignments store the same values the chained constructor
        // already set.
        this(activity, getFONTStyle(activity));
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public FontTypeFaceAdpater.MyviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.font_style_picker, viewGroup, false);
        return new MyviewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull FontTypeFaceAdpater.MyviewHolder holder, int position) {
        // The typeface is loaded again from assets on every bind, with no cache kept between rows.
        holder.fotStyle.setTypeface(Typeface.createFromAsset(context.getAssets(), fontStylePicker.get(position)));
    }

    @Override
    public int getItemCount() {
            return fontStylePicker.size();
    }
    public class MyviewHolder extends RecyclerView.ViewHolder{
        TextView fotStyle;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            fotStyle = itemView.findViewById(R.id.textStyle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the reported font follows the
                    // row's current position rather than its position when the holder was created.
                    if(onTextPickerClickListener!=null)
                        onTextPickerClickListener.ontextPickerClickListener(fontStylePicker.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnTextPickerClickListener{
        void ontextPickerClickListener(String fontStyle);
    }
    private OnTextPickerClickListener onTextPickerClickListener;

    public void setOnTextStylePicker(OnTextPickerClickListener onTextPickerClickListener){
        this.onTextPickerClickListener = onTextPickerClickListener;
    }
    public static List<String> getFONTStyle(Context context) {
        String[] stringArray = context.getApplicationContext().getResources().getStringArray(R.array.fontStyle);
        // Copied into an ArrayList so the returned list can be changed; the list from
        // Arrays.asList alone is fixed-size.
        List<String> fontName = new ArrayList<>(Arrays.asList(stringArray));
        return fontName;
    }
}
