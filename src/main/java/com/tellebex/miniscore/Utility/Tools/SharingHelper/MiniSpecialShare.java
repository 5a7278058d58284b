/*
 * Shows a bottom dialog sheet offering two share actions for one URL, then runs the chosen action
 * through ShareCenter. ShowBottomDialog builds the sheet around the view from PrepareView and
 * reveals it with an animation. PrepareView's click listener later closes the sheet with the
 * reverse animation before dispatching the action. The dialog and the list container are kept in
 * fields so that the click and cancel callbacks, created before the dialog exists, can reach them
 * when they fire.
 */
package com.tellebex.miniscore.Utility.Tools.SharingHelper;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Tools.MiniBottomDialogSheet.MiniDialogSheet;
import com.tellebex.miniscore.Utility.Tools.MiniBottomDialogSheet.ViewHolder;

public class MiniSpecialShare {
    private final AppCompatActivity context;
    private final String UpdateUrl;
    // String Array For Storing Name
    private final String[] Title_Name = {
            "Share in Facebook",
            "Share Extrenally",
    };
    // Image Array For Storing Image
    private final int[] imageId = {R.drawable.ic_camera_vector, R.drawable.ic_gallery_vector};
    private MiniDialogSheet bottom_dialog;
    private LinearLayout mListView_LinearLayout;

    public MiniSpecialShare(AppCompatActivity context, String urlUpdate) {
        this.context = context;
        this.UpdateUrl = urlUpdate;
    }

    @SuppressLint("SetTextI18n")
    private View PrepareView() {
        View MyView = LayoutInflater.from(context).inflate(R.layout.new_era_bottom_dialog_list_layout, null, false);
        // The adapter pairs Title_Name and imageId by index, and the switch below maps index 0 to
        // the Facebook share and 1 to the text share, so the arrays and cases must stay in the
        // same order.
        MiniSpecialListItemAdapter myListItemAdapter = new MiniSpecialListItemAdapter(context, Title_Name, imageId);
        ListView mListView = MyView.findViewById(R.id.mListView);
        mListView_LinearLayout = MyView.findViewById(R.id.mListView_LinearLayout);
        TextView mListView_TextView = MyView.findViewById(R.id.mListView_TextView);
        mListView_LinearLayout.setBackgroundColor(Color.WHITE);
        mListView_TextView.setTextColor(Color.GRAY);
        mListView_TextView.setText("Choce Your Action");
        mListView.setAdapter(myListItemAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // After a tap this waits 350 ms, then posts the reverse reveal on the container and
            // dismisses the sheet; the share action runs a further 100 ms later, about 450 ms
            // after the tap.
            new Handler().postDelayed(() -> {
                mListView_LinearLayout.post(() -> new AnimateView(context).Mini_RevealAnimation_Reverse(bottom_dialog.getHolderView(), mListView_LinearLayout, 300, 2, 1));
                bottom_dialog.dismiss();
                new Handler().postDelayed(() -> {
                    switch (position) {
                        case 0:
                            try {
                                // ActivityNotFoundException from either share call is caught, so a
                                // missing handler app ends in a toast rather than a crash.
                                new ShareCenter(context).HandelFacebookShare(UpdateUrl);
                            } catch (android.content.ActivityNotFoundException ex) {
                                new MultiHelperClass(context).ToastLog("You Dont Have a File Explorer App");
                            }
                            break;
                        case 1:
                            try {
                                new ShareCenter(context).HandelTextShare(UpdateUrl);
                            } catch (android.content.ActivityNotFoundException ex) {
                                new MultiHelperClass(context).ToastLog("You Dont Have a File Explorer App");
                            }
                            break;
                    }
                }, 100);
            }, 350);
        });
        return MyView;
    }

    public void ShowBottomDialog() {
        // PrepareView runs inside this chain before bottom_dialog is assigned; its listeners read
        // bottom_dialog only when they fire, after the assignment has finished. Cancelling plays
        // the same reverse animation as a tap.
        bottom_dialog = MiniDialogSheet.newDialog(context).setInAnimation(R.anim.reval_anim_stay).setOutAnimation(R.anim.reval_anim_stay).setContentHolder(new ViewHolder(PrepareView())).setOnCancelListener(() -> {
            mListView_LinearLayout.post(() -> new AnimateView(context).Mini_RevealAnimation_Reverse(bottom_dialog.getHolderView(), mListView_LinearLayout, 300, 2, 1));
            bottom_dialog.dismiss();
        }).create();
        bottom_dialog.show();
        bottom_dialog.RevealAnimationActivateBackButton();
        // The outermost view is hidden first so the reveal posted next grows it from nothing
        // instead of the full sheet flashing up before the animation.
        bottom_dialog.getOutMostView().setVisibility(View.INVISIBLE);
        mListView_LinearLayout.post(() -> new AnimateView(context).Mini_RevealAnimation(bottom_dialog.getOutMostView(), bottom_dialog.getOutMostView(), 500, 2, 1));
    }
}
