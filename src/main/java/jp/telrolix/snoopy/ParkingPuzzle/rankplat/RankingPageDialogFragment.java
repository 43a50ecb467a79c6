/*
 * Shows a dialog that asks for a ranking mode. newInstance stores an app key in the fragment's
 * arguments, and onCreateDialog passes that key to the inner RankingPageDialog. The dialog routes
 * clicks on its OK and cancel buttons to its own onClick and makes Enter in the mode field close
 * the soft keyboard. OK reads the mode field's text, hands it to the one-argument move, and then
 * dismisses the dialog. Cancel only dismisses it.
 */
package jp.telrolix.snoopy.ParkingPuzzle.rankplat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import jp.telrolix.snoopy.ParkingPuzzle.R;

public class RankingPageDialogFragment extends DialogFragment {
    /**
     * ロガー.
     */
    private static final String TAG = "RankingPageDialogFragment";
    /**
     * 引数用定義.
     */
    private static final String APP_KEY = "appKey";
    /**
     * 新規インスタンス生成.
     * 
     * @return
     */
    public static RankingPageDialogFragment newInstance(final String appKey) {
        // The app key is kept in the arguments bundle so it survives re-creation of the fragment.
        // onCreateDialog reads that bundle without a null check, so the fragment has to be created
        // here.
        final RankingPageDialogFragment dialogFragment = new RankingPageDialogFragment();
        Bundle args = new Bundle();
        args.putString(APP_KEY, appKey);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }
    /**
     * 表示処理.
     * @param manager
     */
    public void show(final FragmentManager manager) {
        // The fixed TAG lets the fragment manager find this dialog by its tag.
        super.show(manager, TAG);
    }
    /**
     * 処理
     * 
     * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // 引数取得.
        Bundle args = getArguments();
        // ダイアログを作成.
        // The dialog is rebuilt from arguments on each creation, so typed text in the mode field
        // is not kept.
        return new RankingPageDialog(getActivity(), args.getString(APP_KEY));
    }
    /**
     * 表示ダイアログ.
     */
    public class RankingPageDialog extends Dialog implements View.OnClickListener {
        private String appKey = null;
        /**
         * OKボタン.
         */
        private Button okButton = null;
        /**
         * キャンセルボタン.
         */
        private Button ngButton = null;
        /**
         * モード表示.
         */
        private EditText modeEdit = null;
        /**
         * コンストラクター.
         * 
         * @param activity
         */
        public RankingPageDialog(final FragmentActivity activity, final String appKey) {
            super(activity);
            setOwnerActivity(activity);
            // The layout has to be set before the findViewById calls below. No title is set,
            // unlike the score-entry dialog.
            setContentView(R.layout.ranking_page_dialog);
            
            this.appKey = appKey;

            // OKボタン.
            okButton = (Button) findViewById(R.id.button_ok);
            okButton.setOnClickListener(this);
            // キャンセルボタン.
            ngButton = (Button) findViewById(R.id.button_ng);
            ngButton.setOnClickListener(this);
            // モード表示.
            modeEdit = (EditText) findViewById(R.id.edit_mode);
            modeEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enterキー押下でソフトキーボードを閉じる.
                    if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        // getActivity() is the enclosing fragment's activity, which the inner
                        // class can reach directly.
                        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        // Returning true consumes the Enter press so the field does not act on it.
                        // Every other key, and the release of Enter, falls through to false.
                        return true;
                     }
                    return false;
                }
            });
        }
        /**
         * Move.
         */
        private void move() {
            // モード
            final String mode = modeEdit.getText().toString();
            // Move.
            move(mode);
        }
        /**
         * Move.
         * 
         * @param mode
         */
        private void move(final String mode) {
            // TODO:
        }
        /**
         * 処理.
         * 
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(final View view) {
            // Buttons are compared by identity with the stored references, and clicks from any
            // other view are ignored.
            if (view == okButton) {
                // The mode text is passed on exactly as typed, without parsing, so an empty field
                // gives an empty string.
                move();
                dismiss();
            } else if (view == ngButton) {
                dismiss();
            }
        }
    }
}
