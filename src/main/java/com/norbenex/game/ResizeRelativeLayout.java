/*
 * RelativeLayout that passes every size change, after the superclass has handled it, to one
 * optional listener. Setting a listener replaces the previous one, and null turns forwarding off.
 */
package com.norbenex.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

class ResizeRelativeLayout extends RelativeLayout {

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnResizeRelativeListener {
        void OnResizeRelative(int w, int h, int oldW, int oldH);
    }

    private OnResizeRelativeListener mListener;



    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if(mListener!=null){
            mListener.OnResizeRelative(w,h,oldW,oldH);
        }

    }

    public void setOnResizeRelativeListener(OnResizeRelativeListener listener){
        mListener = listener;
    }
}
