/*
 * Shows a dialog sheet as an overlay view added to the activity's content view, configured from a
 * MiniDialogSheetBuilder. The constructor inflates the overlay, asks the Holder for its content
 * and places it in the inner container; show attaches the overlay and plays the in animation, and
 * dismiss plays the out animation and removes it afterwards. Cancelling, by touching the overlay
 * when cancelable or by pressing back, calls the OnCancelListener before dismissing, and the back
 * key arrives through the key listener handed to the holder.
 */
package com.tellebex.miniscore.Utility.Tools.MiniBottomDialogSheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.tellebex.miniscore.R;

public class MiniDialogSheet {
    final ViewGroup decorView, rootView;
    private final Activity activity;
    private final ViewGroup BaseFrameLayoutContainer;
    private final ViewGroup contentContainer;
    private final Holder holder;
    private final Animation outAnim;
    private final Animation inAnim;
    private final boolean isCancelable;
    private final OnCancelListener onCancelListener;
    private final OnBackPressListener onBackPressListener;
    /**
     * True from the start of the out animation until the overlay is removed, so further dismiss
     * calls during the animation do nothing.
     */
    boolean isDismissing;
    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN cancels; returning false leaves the touch unconsumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
            return false;
        }
    };


    MiniDialogSheet(MiniDialogSheetBuilder builder) {
        final LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        // The builder's context must be an Activity, since the overlay goes into its window's
        // content view; any other Context fails this cast.
        activity = (Activity) builder.getContext();
        holder = builder.getHolder();
        onCancelListener = builder.getOnCancelListener();
        onBackPressListener = builder.getOnBackPressListener();
        isCancelable = builder.isCancelable();

        decorView = (ViewGroup) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        rootView = (ViewGroup)
                inflater.inflate(R.layout.mini_dialog_sheet_base_container, decorView, false);
        rootView.setLayoutParams(builder.getOutmostLayoutParams());

        BaseFrameLayoutContainer = rootView.findViewById(R.id.BaseFrameLayoutContainer);
        BaseFrameLayoutContainer.setVisibility(View.VISIBLE);
        BaseFrameLayoutContainer.setBackgroundResource(builder.getOverlayBackgroundResource());

        contentContainer = rootView.findViewById(R.id.BaseFrameLayoutInsideContainer);
        contentContainer.setLayoutParams(builder.getContentParams());

        outAnim = builder.getOutAnimation();
        inAnim = builder.getInAnimation();

        // Must run after rootView and contentContainer are set, as the holder inflates against
        // rootView and its view is added to contentContainer.
        initContentView(inflater, builder.getAdapter(), builder.getContentPadding(), builder.getContentMargin());

        initCancelable();
    }

    public static MiniDialogSheetBuilder newDialog(Context context) {
        return new MiniDialogSheetBuilder(context);
    }

    public void show() {
        if (isShowing()) {
            return;
        }

        onAttached(rootView);
    }

    private boolean isShowing() {
        // The overlay id is found in the content view only between onAttached and the posted
        // removal in dismiss.
        return decorView.findViewById(R.id.BaseFrameLayoutContainer) != null;
    }

    public void dismiss() {
        if (isDismissing) {
            return;
        }

        Animation.AnimationListener outAnimListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so the hierarchy is not changed from inside the animation
                // callback; isDismissing clears only once the view is gone.
                decorView.post(() -> {
                    decorView.removeView(rootView);
                    isDismissing = false;
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        outAnim.setAnimationListener(outAnimListener);
        contentContainer.startAnimation(outAnim);
        // While this is true the overlay is still attached, so show returns early.
        isDismissing = true;
    }

    public View getOutMostView() {
        return BaseFrameLayoutContainer;
    }

    public View getHolderView() {
        return holder.getInflatedView();
    }

    public void RevealAnimationActivateBackButton() {
        // Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one; focus returns to the container after 50 ms.
        new Handler().postDelayed(contentContainer::requestFocus, 50);
    }

    /**
     * Both arrays are read as left, top, right, bottom and need at least four entries; margins go
     * on the view from createView, padding on the view getInflatedView returns, which the Holder
     * must have ready once getView has run.
     */
    private void initContentView(LayoutInflater inflater, BaseAdapter adapter, int[] hPadding, int[] hMargin) {
        final View adapterView = createView(inflater, adapter);
        FrameLayout.LayoutParams adapterViewParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adapterViewParams.setMargins(hMargin[0], hMargin[1], hMargin[2], hMargin[3]);
        adapterView.setLayoutParams(adapterViewParams);
        getHolderView().setPadding(hPadding[0], hPadding[1], hPadding[2], hPadding[3]);
        contentContainer.addView(adapterView);
    }

    private void initCancelable() {
        if (!isCancelable) {
            return;
        }

        final View window = rootView.findViewById(R.id.BaseFrameLayoutContainer);
        window.setOnTouchListener(onCancelableTouchListener);
    }

    private View createView(LayoutInflater inflater, BaseAdapter adapter) {
        final View inflatedView = holder.getView(inflater, rootView);

        if (holder instanceof ViewHolder) {
            assignClickListenerRecursively(inflatedView);
        }

        // The adapter is passed only when one was given and the holder can take it; otherwise it
        // is ignored.
        if (adapter != null && holder instanceof HolderAdapter) {
            final HolderAdapter holderAdapter = (HolderAdapter) holder;
            holderAdapter.setAdapter(adapter);
        }

        return inflatedView;
    }

    private void assignClickListenerRecursively(View view) {
        if (null == view) {
            return;
        }

        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                assignClickListenerRecursively(parent.getChildAt(i));
            }
        }
    }

    private void onAttached(View view) {
        decorView.addView(view);
        contentContainer.startAnimation(inAnim);
        contentContainer.requestFocus();

        // Only the key-up of BACK is handled: the OnBackPressListener is told first, then a
        // cancelable sheet cancels and dismisses, and the key-up is consumed even when the sheet
        // is not cancelable.
        holder.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_UP) return false;

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (onBackPressListener != null) {
                    onBackPressListener.onBackPressed(MiniDialogSheet.this);
                }

                if (isCancelable) {
                    onBackPressed();
                }

                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * Same cancel path as an overlay touch: the listener first, then the animated dismiss.
     */
    public void onBackPressed() {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
        dismiss();
    }
}
