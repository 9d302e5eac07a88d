/*
 * Builds bottom-sheet dialogs with the AnyLayer library that gate a paid item behind a reward
 * video, and sends analytics events chosen by an integer type at each step. showFreeGetDialog
 * shows the offer and stores its layer in static fields. Tapping the go-ad button sends the
 * primary event and opens showAdTipsDialog with a spinning icon. Two seconds later, if that tips
 * layer is still showing, it is dismissed and loadRewardAd runs through RewardAdHelper. A granted
 * reward sends the tertiary event, dismisses the stored layers and calls the caller's
 * RewardCallback; a failure to show sends the secondary event.
 */
package ad.dialog;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.vr9.cv62.tvl.R;

import app.util.AppUtils;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class AdDialogs {

    /**
     * Last layer bound by showFreeGetDialog or showMattingBackDialog; loadRewardAd dismisses it on
     * a grant, so a back sheet shown after an offer replaces the offer here.
     */
    public static AnyLayer freeGetLayer;
    /**
     * Set to the same offer layer as freeGetLayer, so after a grant loadRewardAd reaches the offer
     * through either getter; both dismissals are guarded by isShow.
     */
    public static AnyLayer unlockLayer;
    /**
     * Most recent tips layer; DismissDelayTask reads it after the delay to decide whether to
     * continue to the video, and each new tips dialog overwrites it.
     */
    public static AnyLayer adTipsLayer;
    /**
     * Guards showFreeGetDialog against stacking a second offer; set before the layer is built and
     * cleared only by its onDismissed callback or by setDialogShowing.
     */
    public static boolean isDialogShowing = false;
    /**
     * Spinning icon of the latest tips dialog, kept so that dialog's dismiss listener can stop its
     * animation.
     */
    public static ImageView rotateImage;

    /**
     * Preview images for type 6; showFreeGetDialog maps stickerIndex 1 to the third entry, 4 to
     * the first and any other value to the second.
     */
    public static int[] jigsawIcons = new int[]{
            R.mipmap.icon_mb_jigsaw_1,
            R.mipmap.icon_mb_jigsaw_2,
            R.mipmap.icon_mb_jigsaw_3
    };

    /**
     * Preview images for type 8, indexed directly by stickerIndex, so that index must be 0 to 14;
     * FilterHelper.getFilterName covers the same range.
     */
    public static int[] filterIcons = new int[]{
            R.mipmap.icon_beauty_filter_0,
            R.mipmap.icon_beauty_filter_1,
            R.mipmap.icon_beauty_filter_2,
            R.mipmap.icon_beauty_filter_3,
            R.mipmap.icon_beauty_filter_4,
            R.mipmap.icon_beauty_filter_5,
            R.mipmap.icon_beauty_filter_6,
            R.mipmap.icon_beauty_filter_7,
            R.mipmap.icon_beauty_filter_8,
            R.mipmap.icon_beauty_filter_9,
            R.mipmap.icon_beauty_filter_10,
            R.mipmap.icon_beauty_filter_11,
            R.mipmap.icon_beauty_filter_12,
            R.mipmap.icon_beauty_filter_13,
            R.mipmap.icon_beauty_filter_14
    };

    /**
     * Shows the offer sheet for one item and returns at once if an offer is already up. Back key
     * and outside taps are disabled, so the sheet closes through iv_close, a granted reward or
     * code that dismisses the stored layer. Binding sends the base event and sets content by type:
     * 6 picks a jigsaw preview, 8 a filter preview, 1 and 10 only change the text, and other types
     * keep the layout's defaults.
     */
    public static void showFreeGetDialog(final Context context, final int stickerIndex, final int type, final RewardCallback callback) {
        if (isDialogShowing) return;
        // Set before show so a second call made while this sheet is up is dropped; onDismissed
        // resets it.
        isDialogShowing = true;
        AnyLayer.with(context)
                .contentView(R.layout.dialog_free_get_mb)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.dialog_bg))
                .onClickToDismiss(R.id.iv_close)
                .gravity(Gravity.BOTTOM)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        isDialogShowing = false;
                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createBottomInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createBottomOutAnim(content);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(final AnyLayer anyLayer) {
                        // Sent when the content is bound, so once per shown offer; sendBaseAdCode
                        // ignores types it has no event for.
                        reportBaseAd(context, type);
                        // Both stored references point at this sheet so loadRewardAd can close it
                        // after a grant.
                        freeGetLayer = anyLayer;
                        unlockLayer = anyLayer;
                        ImageView imageView = anyLayer.getView(R.id.iv_mb_bg);
                        TextView tvMessage = anyLayer.getView(R.id.tv_text_tips);
                        ImageView vip = anyLayer.getView(R.id.iv_vip);
                        addPressScaleEffect(vip);
                        switch (type) {
                            case 1:
                                tvMessage.setText("售价2元背景抢先使用");
                                break;
                            case 6:
                                // Example: stickerIndex 1 shows jigsawIcons[2], 4 shows
                                // jigsawIcons[0], and 2, 3 or any other value shows
                                // jigsawIcons[1].
                                imageView.setImageResource(
                                        stickerIndex == 1 ? jigsawIcons[2] :
                                                stickerIndex == 4 ? jigsawIcons[0]
                                                        : jigsawIcons[1]);
                                tvMessage.setText("售价2元网格样式抢先使用");
                                break;
                            case 8:
                                // No bounds check here: an index outside 0 to 14 throws
                                // ArrayIndexOutOfBoundsException while binding.
                                imageView.setImageResource(filterIcons[stickerIndex]);
                                tvMessage.setText("售价2元滤镜抢先使用");
                                break;
                            case 10:
                                tvMessage.setText("售价2元抠图模板抢先使用");
                                break;
                            default:
                                break;
                        }


                        // The go-ad button only gets the press effect here; its click is wired to
                        // FreeGetClickListener on the builder below.
                        ConstraintLayout tvGoAd = anyLayer.getView(R.id.tv_go_ad);
                        addPressScaleEffect(tvGoAd);

                    }
                })
                .onClick(R.id.tv_go_ad, new FreeGetClickListener(context, type, callback))
                .onClick(R.id.iv_vip, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                    }
                })
                .show();
    }

    /**
     * Alias for sendPrimaryAdCode, called from the go-ad click.
     */
    public static void reportPrimaryAd(Context context, int type) {
        sendPrimaryAdCode(context, type);
    }

    /**
     * Shrinks the view to 0.9 scale on touch down and restores it on touch up, each over 50 ms.
     * The listener returns false in every case, so the touch is not consumed and the view's own
     * click handling still runs.
     */
    public static void addPressScaleEffect(View v) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (view != null) {
                            // 动画：缩小到0.9倍，50毫秒
                            view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                        } else {
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (view != null) {
                            // 动画：缩放到原始大小，50毫秒
                            view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        } else {
                            return false;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Click handler for the go-ad button; keeps the offer's context, type and callback so the
     * delayed task can start the video with them after the tips dialog.
     */
    private static final class FreeGetClickListener implements LayerManager.OnLayerClickListener {

        private final Context context;
        private final int type;
        private final RewardCallback callback;

        public FreeGetClickListener(Context context, int type, RewardCallback callback) {
            this.context = context;
            this.type = type;
            this.callback = callback;
        }

        @Override
        public void onClick(AnyLayer anyLayer, View view) {
            // Sent before the type switch, so the tap is reported even for types that show no tips
            // dialog, as far as sendPrimaryAdCode has an event for them.
            reportPrimaryAd(context, type);
            // Types 0 and 10 share the template text and 1 and 5 the background text; any other
            // type shows no tips dialog, and the delayed task then starts the video only if
            // adTipsLayer still refers to a showing layer.
            switch (type) {
                case 0:
                    showAdTipsDialog(context, "视频后解锁当前模板");
                    break;
                case 1:
                case 5:
                    showAdTipsDialog(context, "视频后解锁当前背景");
                    break;
                case 6:
                    showAdTipsDialog(context, "视频后解锁当前样式");
                    break;
                case 8:
                    showAdTipsDialog(context, "视频后解锁当前滤镜");
                    break;
                case 10:
                    showAdTipsDialog(context, "视频后解锁当前模板");
                    break;
                default:
            }
            // Waits 2000 ms on the calling thread's looper so the tips dialog is on screen before
            // the video flow starts.
            new Handler().postDelayed(new DismissDelayTask(this), 2000);
        }

        /**
         * Runs after the delay and proceeds only while the tips layer is still showing; it
         * dismisses that layer first, then hands the stored context, type and callback to
         * showRewardAdFlow.
         */
        private class DismissDelayTask implements Runnable {
            private final FreeGetClickListener listener;

            public DismissDelayTask(FreeGetClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                if (adTipsLayer != null && adTipsLayer.isShow()) {
                    adTipsLayer.dismiss();
                    showRewardAdFlow(listener.context, listener.type, listener.callback);
                }
            }
        }

    }

    /**
     * Returns the assigned layer so the call can be used as an expression.
     */
    public static AnyLayer setFreeGetLayer(AnyLayer anyLayer) {
        return freeGetLayer = anyLayer;
    }

    /**
     * Shows a non-cancellable message dialog with a spinning icon. No click is bound to dismiss
     * it, so it closes only when code dismisses adTipsLayer, as DismissDelayTask does.
     */
    public static void showAdTipsDialog(Context context, String message) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_ad_tips)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        // Clears the spin on the static icon reference, which a newer tips dialog
                        // may already have replaced.
                        if (rotateImage != null) {
                            rotateImage.clearAnimation();
                        }
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        // Stored so DismissDelayTask can check and close this instance after the
                        // delay.
                        adTipsLayer = anyLayer;
                        rotateImage = anyLayer.getView(R.id.iv_rote);
                        TextView tvMessage = anyLayer.getView(R.id.tv_message);
                        tvMessage.setText(message);
                        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
                        rotateAnim.setFillAfter(true);
                        rotateImage.startAnimation(rotateAnim);
                    }
                })
                .show();
    }

    /**
     * Bottom confirm sheet with the given title: tv_cancel only dismisses, tv_close dismisses and
     * then calls listener.onConfirm. Outside taps are disabled, while the back key keeps the
     * library default.
     */
    public static void showMattingBackDialog(final Context context,
                                             final String title,
                                             final MattingBackListener listener) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_matting_back)
                .cancelableOnTouchOutside(false)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.dialog_bg))
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(R.id.tv_cancel)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createBottomInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createBottomOutAnim(content);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        // Registers this sheet as freeGetLayer, replacing any stored offer sheet,
                        // so a reward granted later dismisses this sheet instead of that offer.
                        setFreeGetLayer(anyLayer);

                        TextView tvTitle = anyLayer.getView(R.id.tv_title);
                        tvTitle.setText(title);

                        TextView close = anyLayer.getView(R.id.tv_close);
                        TextView cancel = anyLayer.getView(R.id.tv_cancel);
                        addPressScaleEffect(cancel);
                        addPressScaleEffect(close);
                    }
                })
                .onClick(R.id.tv_close, new LayerManager.OnLayerClickListener() {
                            @Override
                            public void onClick(AnyLayer anyLayer, View view) {
                                // Dismiss is started before onConfirm, so the listener runs with
                                // the sheet already closing.
                                anyLayer.dismiss();
                                listener.onConfirm();
                            }
                        }
                )
                .show();

    }

    /**
     * Receives the confirm tap from showMattingBackDialog.
     */
    public interface MattingBackListener {
        void onConfirm();
    }

    /**
     * Called by loadRewardAd after a grant, once the stored sheets have been dismissed.
     */
    public interface RewardCallback {
        void onComplete();
    }

    /**
     * Lets other code set or release the offer guard; returns the new value.
     */
    public static boolean setDialogShowing(boolean isDialogShowing) {
        return AdDialogs.isDialogShowing = isDialogShowing;
    }

    /**
     * Replaces the layer that loadRewardAd dismisses through getUnlockLayer; returns it.
     */
    public static AnyLayer setUnlockLayer(AnyLayer unlockLayer) {
        return AdDialogs.unlockLayer = unlockLayer;
    }

    /**
     * Maps the offer type to the event sent on the go-ad tap; types 0, 1, 5, 6, 8 and 10 have
     * events, and any other type sends nothing.
     */
    public static void sendPrimaryAdCode(Context context, int type) {
        String event;
        switch (type) {
            case 0:
                event = "009_.1.0.0_ad2";
                break;
            case 1:
                event = "013_.1.0.0_ad6";
                break;
            case 5:
                event = "025_.1.0.0_ad18";
                break;
            case 6:
                event = "029_.1.0.0_ad22";
                break;
            case 8:
                event = "021_.1.0.0_ad14";
                break;
            case 10:
                event = "056_.1.0.0_ad26";
                break;
            default:
                return;
        }
        AppUtils.sendAdEvent(context, event);
    }


    /**
     * Same type table as sendPrimaryAdCode, for the event sent when the reward video fails to
     * show.
     */
    public static void sendSecondaryAdCode(Context context, int type) {
        String event;
        switch (type) {
            case 0:
                event = "010_.1.0.0_ad3";
                break;
            case 1:
                event = "014_.1.0.0_ad7";
                break;
            case 5:
                event = "026_.1.0.0_ad19";
                break;
            case 6:
                event = "030_.1.0.0_ad23";
                break;
            case 8:
                event = "022_.1.0.0_ad15";
                break;
            case 10:
                event = "057_.1.0.0_ad27";
                break;
            default:
                return;
        }
        AppUtils.sendAdEvent(context, event);
    }

    /**
     * Same type table as sendPrimaryAdCode, for the event sent when the reward is granted.
     */
    public static void sendTertiaryAdCode(Context context, int type) {
        String event;
        switch (type) {
            case 0:
                event = "011_.1.0.0_ad4";
                break;
            case 1:
                event = "015_.1.0.0_ad8";
                break;
            case 5:
                event = "027_.1.0.0_ad20";
                break;
            case 6:
                event = "031_.1.0.0_ad24";
                break;
            case 8:
                event = "023_.1.0.0_ad16";
                break;
            case 10:
                event = "058_.1.0.0_ad28";
                break;
            default:
                return;
        }
        AppUtils.sendAdEvent(context, event);
    }

    /**
     * Event sent when the offer sheet is bound; this table covers types 0, 1, 5, 6 and 8, so type
     * 10 and any other type send nothing here.
     */
    public static void sendBaseAdCode(Context context, int type) {
        String event;
        switch (type) {
            case 0:
                event = "008_.1.0.0_ad1";
                break;
            case 1:
                event = "012_.1.0.0_ad5";
                break;
            case 5:
                event = "024_.1.0.0_ad17";
                break;
            case 6:
                event = "028_.1.0.0_ad21";
                break;
            case 8:
                event = "020_.1.0.0_ad13";
                break;
            default:
                return;
        }
        AppUtils.sendAdEvent(context, event);
    }


    public static AnyLayer getFreeGetLayer() {
        return AdDialogs.freeGetLayer;
    }

    public static AnyLayer getUnlockLayer() {
        return AdDialogs.unlockLayer;
    }

    public static void reportBaseAd(Context context, int type) {
        sendBaseAdCode(context, type);
    }

    /**
     * Entry point used by DismissDelayTask; it only forwards to loadRewardAd.
     */
    public static void showRewardAdFlow(final Context context, final int type, final RewardCallback callback) {
        // 激励视频广告流程
        loadRewardAd(context, type, callback);
    }

    /**
     * Starts the video through RewardAdHelper with isRetryAfterFailure false. On a grant it sends
     * the tertiary event, dismisses both stored layers if showing and calls callback; when the
     * video fails to show it sends the secondary event and leaves the sheets up.
     */
    public static void loadRewardAd(final Context context, final int type, final RewardCallback callback) {
        RewardAdHelper.showRewardVideo(context, false, new RewardAdHelper.RewardAdCallback() {
            @Override
            public void onRewardGranted() {
                reportTertiaryAd(context, type);
                AnyLayer freeGetLayer = getFreeGetLayer();
                // isShow is checked because both fields may hold the same layer, or the user may
                // already have closed it.
                if (freeGetLayer != null && freeGetLayer.isShow()) {
                    freeGetLayer.dismiss();
                }
                AnyLayer unlockLayer = getUnlockLayer();
                if (unlockLayer != null && unlockLayer.isShow()) {
                    unlockLayer.dismiss();
                }
                // callback is not null-checked; a null RewardCallback throws here after the sheets
                // are closed.
                callback.onComplete();
            }

            @Override
            public void onRewardFailed() {
                reportSecondaryAd(context, type);
            }
        });
    }

    public static void reportSecondaryAd(Context context, int type) {
        sendSecondaryAdCode(context, type);
    }

    public static void reportTertiaryAd(Context context, int type) {
        sendTertiaryAdCode(context, type);
    }

    /**
     * Returns the shared array itself, so writes by a caller change what showFreeGetDialog shows.
     */
    public static int[] getJigsawIcons() {
        return jigsawIcons;
    }

    /**
     * Returns the shared array itself, so writes by a caller change the previews for type 8.
     */
    public static int[] getFilterIcons() {
        return filterIcons;
    }
}
