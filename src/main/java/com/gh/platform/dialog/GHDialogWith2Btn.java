/*
 * Two-button dialog with an optional title and a message. The yes and no buttons both pass their
 * clicks to a single GHBtnClickListener. The text setters are called after construction, once the
 * views exist.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.utils.ResLoader;

public class GHDialogWith2Btn extends GHBaseDialog {
    private GHBtnClickListener mListener;

    public void setBtnClickListener(GHBtnClickListener listener){
        this.mListener = listener;
    }

    public interface GHBtnClickListener{
        void onNoClick();
        void onYesClick();
    }

    private TextView gh_title ;
    private TextView gh_iscompleted ;
    private Button gh_yes ;
    private Button gh_no ;

    public GHDialogWith2Btn(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_dialog_with_2btn"),null);
    }

    public void setMsg(String msg){
        gh_iscompleted.setText(msg);
    }
    /**
     * Also makes the title view visible. A dialog that never calls setTitle keeps the layout's own
     * visibility for the title.
     */
    public void setTitle(String title){
        gh_title.setVisibility(View.VISIBLE);
        gh_title.setText(title);
    }
    public void setYBtn(String yBtn){
        gh_yes.setText(yBtn);
    }

    public void setNBtn(String nBtn){
        gh_no.setText(nBtn);
    }

    @Override
    public void onCreate() {

        // Neither button closes the dialog by itself; the listener decides. Clicks are ignored
        // when no listener is set.
        gh_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onNoClick();
            }
        });

        gh_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onYesClick();
            }
        });
    }
}
