/*
 * Shows a dialog that takes a ranking entry for a finished game. newInstance packs an app key, a
 * score and a mode into the fragment's arguments, and onCreateDialog reads them back to build the
 * inner RankingDialog. The dialog sets its layout, routes clicks on its OK and cancel buttons to
 * its own onClick, and makes Enter in the name field close the soft keyboard. OK gathers the typed
 * name together with the stored mode and score, hands them to the five-argument save, and then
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

public class RankingDialogFragment extends DialogFragment {
    /**
     * ロガー.
     */
    private static final String TAG = "RankingDialogFragment";
    /**
     * 引数用定義.
     */
    private static final String APP_KEY = "appKey";
    /**
     * Bundle keys for the score and mode arguments. newInstance and onCreateDialog must use the
     * same constants, or getInt falls back to 0.
     */
    private static final String SCORE   = "score";
    private static final String MODE    = "mode";
    /**
     * 新規インスタンス生成.
     * 
     * @param appKey
     * @param score
     * @param mode
     * @return
     */
    public static RankingDialogFragment newInstance(final String appKey, final int score, final int mode) {
        // The values go into the arguments bundle because the framework keeps a fragment's
        // arguments when it re-creates the fragment, for example after rotation. onCreateDialog
        // reads that bundle without a null check, so the fragment has to be built here and not
        // with the plain constructor.
        final RankingDialogFragment dialogFragment = new RankingDialogFragment();
        Bundle args = new Bundle();
        args.putString(APP_KEY, appKey);
        args.putInt(SCORE, score);
        args.putInt(MODE, mode);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }
    /**
     * 表示処理.
     * @param manager
     */
    public void show(final FragmentManager manager) {
        // The fixed TAG lets the fragment manager find this dialog by its tag later.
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
        // Each call builds a fresh dialog from the arguments, so values typed into the name field
        // are not restored after re-creation.
        return new RankingDialog(getActivity(), args.getString(APP_KEY), args.getInt(SCORE), args.getInt(MODE));
    }
    /**
     * 表示ダイアログ.
     */
    public class RankingDialog extends Dialog implements View.OnClickListener {
        private String appKey = null;
        private int score = 0;
        /**
         * The default of 1 is always replaced by the mode passed to the constructor.
         */
        private int mode  = 1;
        /**
         * OKボタン.
         */
        private Button okButton = null;
        /**
         * キャンセルボタン.
         */
        private Button ngButton = null;
        /**
         * ユーザ名入力.
         */
        private EditText userNameEdit = null;
        /**
         * モード表示.
         */
        private EditText modeEdit = null;
        /**
         * コンストラクター.
         * 
         * @param activity
         */
        public RankingDialog(final FragmentActivity activity, final String appKey, final int score, final int mode) {
            super(activity);
            setOwnerActivity(activity);
            // The layout has to be set before the findViewById calls below, because they look the
            // views up in it.
            setContentView(R.layout.ranking_dialog);
            setTitle(R.string.ranking_title);
            
            this.appKey = appKey;
            this.score = score;
            this.mode = mode;

            // OKボタン.
            okButton = (Button) findViewById(R.id.button_ok);
            okButton.setOnClickListener(this);
            // キャンセルボタン.
            ngButton = (Button) findViewById(R.id.button_ng);
            ngButton.setOnClickListener(this);
            // ユーザ名入力.
            userNameEdit = (EditText) findViewById(R.id.edit_name);
            userNameEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enterキー押下でソフトキーボードを閉じる.
                    if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        // getActivity() belongs to the enclosing fragment. The listener can reach
                        // it because RankingDialog is a non-static inner class.
                        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        // Returning true consumes the Enter press, so the field does not also
                        // handle it. Only ACTION_DOWN is consumed; the release of Enter is not.
                        return true;
                     }
                    // Every other key, and the release of Enter, goes on to the field's default
                    // handling.
                    return false;
                }
            });
        }
        /**
         * Upload.
         */
        private void save() {
            // ユーザ名
            final String userName = userNameEdit.getText().toString();
            // モード
            final String mode = String.valueOf(this.mode);
            // ロールキー
            final String charaKey = "";
            // スコア
            final String score = String.valueOf(this.score);
            // コメント
            final String comment = "";
            // Upload.
            save(userName, mode, charaKey, score, comment);
        }
        /**
         * Save.
         * 
         * @param userName
         * @param mode
         * @param charaKey
         * @param score
         * @param comment
         */
        private void save(final String userName, final String mode, final String charaKey, final String score, final String comment) {
            // TODO:upload
        }
        /**
         * 処理.
         * 
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(final View view) {
            // Buttons are matched by identity against the stored references, so a click from any
            // other view does nothing.
            if (view == okButton) {
                // save() reads the name field's text and turns mode and score into decimal
                // strings, so a score of 1500 becomes "1500". It sets the role key and the comment
                // to empty strings and passes all five values to the overload before the dialog
                // closes.
                save();
                dismiss();
            } else if (view == ngButton) {
                dismiss();
            }
        }
    }
}
