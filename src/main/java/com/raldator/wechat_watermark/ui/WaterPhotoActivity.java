/*
 * Screen for placing up to five watermark images over a photo, moving, scaling and rotating each
 * one, and saving the composed result. Picked or edited watermark images come back as file paths
 * through onActivityResult. A Glide bitmap load measures each one, then addWatermark places it
 * through placeWatermark and attaches its touch listener. A watermark's index in watermarkViews,
 * stored as its view tag, is also its index in labels, centersX and centersY. selectedIndex names
 * the watermark that the shared edit frame (editLayout) wraps, with 10000 meaning none, and the
 * frame's buttons delete, redraw, deselect or drag-scale-rotate that watermark. Saving renders
 * rootLayout to a file off the main thread, stores its path in BitmapHolder and opens
 * SaveActivity.
 */
package com.raldator.wechat_watermark.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.wechat_watermark.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import f.d.e.a.WatermarkAdapter;
import f.d.e.b.WatermarkItem;
import f.d.e.b.WatermarkType;
import f.d.e.e.BitmapHolder;
import f.d.e.e.MessageEvent;
import f.d.e.e.ToolUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaterPhotoActivity extends BFYBaseActivity {
    /**
     * Gesture state shared by every watermark's touch listener: NONE when idle, DOWN for a
     * one-finger drag of the selected watermark, MOVE once a second finger has started a
     * pinch-rotate.
     */
    public enum TouchMode {NONE, DOWN, MOVE;}
    /**
     * Read from the "degree" intent extra with 0 as default; only the value 90 changes behavior,
     * swapping the background's width and height when the root aspect ratio is set.
     */
    private int degree;  // 图片显示的角度
    private ImageView screenImage, bgImage, leftImage, rightImage, bottomLeftImage, bottomRightImage, closeView, saveView;
    private ConstraintLayout rootLayout, editLayout, localWaterLayout, cancelLayout, pictureLayout, leftBlackLayout, bottomBlackLayout, bottomLayout;
    private TextView toastText;
    private int screenWidth;
    /**
     * Index of the watermark last shown in the edit frame; starts at -1, and placeWatermark reads
     * it to copy position, rotation and scale onto a placeholder, so it must name an existing
     * entry by then.
     */
    int activeIndex = -1;  // 当前选中的水印索引
    /**
     * Screen position to which placeWatermark adds half the watermark size to get a center;
     * addWatermark fills it either from a laid-out view or from screen and layout heights.
     */
    int[] originLocation = new int[2];  // 水印的起始位置信息
    /**
     * Cache of the first computed origin; once its y value is above 0, addWatermark reuses it and
     * does not wait for layout again.
     */
    int[] originLocationCopy = new int[2];  // 水印的起始位置信息备份
    /**
     * One label per added watermark, parallel to watermarkViews; a deleted watermark's entry is
     * set to an empty string rather than removed, so later indices stay aligned.
     */
    private List<String> labels = new ArrayList<>();  // 水印的标签
    /**
     * Watermarks currently on the photo: incremented in addWatermark, decremented on delete, and
     * both add paths refuse when it is above 4, which caps the photo at five.
     */
    private int watermarkCount = 0;
    private String customBgPath;
    /**
     * Decoded on a worker thread only to read the image's width and height, then recycled; the
     * visible background is loaded separately by Glide from the path.
     */
    private Bitmap backgroundBitmap;  // 用于存储自定义背景的Bitmap对象
    /**
     * Callback stored by the first registerListener call and invoked for every MessageEvent
     * delivered by EventBus.
     */
    private MessageEventListener messageListener;
    private Handler handler = new Handler(); // 延迟任务控制器（水印提示）
    /**
     * Posted with a delay to hide the tip text; each caller removes any pending instance first, so
     * only the latest tip's timer runs.
     */
    private Runnable hideToastTask = new Runnable() {
        @Override public void run() {
            if (toastText != null) toastText.setVisibility(View.INVISIBLE);
        }
    };
    // 添加双指移动水印的变量
    private float initialSpan = 1, initialAngle;  // 双指手势初始状态
    /**
     * Center from originLocation plus half the item's width and height, before the view's
     * translation is added.
     */
    int centerX, centerY;  // 水印中心点坐标
    /**
     * Watermark views in add order; the list only grows, and each view's tag holds its index here,
     * which is also its index in labels, centersX and centersY.
     */
    private List<ImageView> watermarkViews = new ArrayList<>();  // 水印视图列表
    /**
     * Per-watermark centers in the same coordinate space as getRawX/getRawY, because the corner
     * handle's angleTo subtracts them from raw touch positions; each entry starts at 0 and is
     * filled by placeWatermark or after a drag.
     */
    private List<Float> centersX = new ArrayList<>(), centersY = new ArrayList<>();  // 水印中心点列表
    /**
     * A single field for all watermarks, so while a gesture is active on one view, ACTION_DOWN on
     * any watermark returns false until the mode is reset.
     */
    private TouchMode touchMode = TouchMode.NONE;  // 触摸模式
    private RecyclerView watermarkList;
    /**
     * View position at the start of a one-finger touch on the selected watermark; ACTION_UP
     * compares it with the current position to tell a tap from a drag.
     */
    private float downX, downY;
    /**
     * True when the watermark being added came with a bitmap and a label of "-1" or empty;
     * placeWatermark then offsets it from the active watermark and copies that one's rotation and
     * scale.
     */
    private boolean isPlaceholder;
    /**
     * selectedIndex indexes watermarkViews, with 10000 meaning nothing selected; nextSlot counts
     * added watermarks and decides between the two layout views and a newly created ImageView.
     */
    int selectedIndex, nextSlot = 0;
    /**
     * Latest two-finger angle in degrees, refreshed on each two-pointer move.
     */
    private float currentAngle = 0;
    private WatermarkAdapter adapter;
    /**
     * Six entries filled by initWatermarkTypes and shown by the horizontal list adapter.
     */
    private List<WatermarkType> watermarkItems = new ArrayList<>();
    /**
     * Views from the layout used for the first and second watermark; later watermarks get views
     * created in code.
     */
    private ImageView watermarkImage1, watermarkImage2;

    @Override public int getBaseLayout() {
        return R.layout.activity_water_photo_we;
    }

    @Override public void onPrepareCreate() {

    }

    /**
     * Finds the views, clears the saved output path, reads the rotation, starts the background
     * load and wires every button. The delete and redraw buttons act on
     * watermarkViews.get(selectedIndex) and first return when selectedIndex is 10000.
     */
    @Override public void initBaseView(Bundle savedInstanceState) {
        screenImage = findViewById(R.id.iv_screen);
        bgImage = findViewById(R.id.iv_bg);
        rootLayout = findViewById(R.id.flRoot);
        editLayout = findViewById(R.id.cl_edit);
        localWaterLayout = findViewById(R.id.cl_water_local);
        pictureLayout = findViewById(R.id.cl_picture);
        watermarkImage1 = findViewById(R.id.ivUserTest);
        watermarkImage2 = findViewById(R.id.ivUserTest2);
        leftBlackLayout = findViewById(R.id.cl_black_left);
        leftImage = findViewById(R.id.ivLeft);
        rightImage = findViewById(R.id.ivRight);
        bottomLeftImage = findViewById(R.id.ivBLeft);
        bottomRightImage = findViewById(R.id.ivBRight);
        bottomBlackLayout = findViewById(R.id.cl_black_bottom);
        bottomLayout = findViewById(R.id.cl_bottom);
        closeView = findViewById(R.id.iv_close);
        saveView = findViewById(R.id.iv_save);
        cancelLayout = findViewById(R.id.cl_cancel);
        toastText = findViewById(R.id.tv_toast);
        watermarkList = findViewById(R.id.rl_watermark);
        ToolUtils.adjustImageView(this, screenImage);
        ToolUtils.setupView(localWaterLayout);
        ToolUtils.setupView(saveView);
        // Cleared on entry so no path from an earlier save is left in place; saveImage sets it
        // again.
        BitmapHolder.imagePath = null;
        if (getIntent() != null) degree = getIntent().getIntExtra("degree", 0);
        screenWidth = ToolUtils.getScreenWidth(this);
        loadCustomBackground();
        setupRotateTouch();
        // Registers with EventBus once; a MessageEvent of type 4 closes this screen.
        registerListener(event -> {
            if (event.getType() == 4) {
                finish();
            }
        });

        initWatermarkTypes();
        setupWatermarkList();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 避免快速点击
                if (ToolUtils.isFastClick()) return;
                // Deselecting hides the edit frame before saveImage renders rootLayout.
                selectedIndex = 10000;
                editLayout.setVisibility(View.INVISIBLE);
                saveImage();
            }
        });
        localWaterLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Live watermarks are counted before opening the picker; with five already placed,
                // the tip is shown for 2000 ms instead.
                if (watermarkCount > 4) {
                    toastText.setVisibility(View.VISIBLE);
                    toastText.setText("最多只能选择五个水印");
                    handler.removeCallbacks(hideToastTask);
                    handler.postDelayed(hideToastTask, 2000);
                    return;
                }
                Intent intent = new Intent(WaterPhotoActivity.this, WechatPhotoActivity.class);
                intent.putExtra("type", "local");
                // The picked path comes back in onActivityResult under request 1001 with result
                // code 121.
                startActivityForResult(intent, 1001);
            }
        });
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (selectedIndex == 10000) {
                    return;
                }
                // 移除当前选中的水印
                pictureLayout.removeView(watermarkViews.get(selectedIndex));
                if (selectedIndex < labels.size()) labels.set(selectedIndex, "");
                // The count drops so a new watermark can be added, and deselecting keeps the frame
                // buttons from acting on the removed view.
                watermarkCount--;
                selectedIndex = 10000;
                editLayout.setVisibility(View.INVISIBLE);

            }
        });
        bottomLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (selectedIndex == 10000) {
                    return;
                }
                // Renders the selected watermark's current content into an ARGB_8888 bitmap of the
                // view's size, passes it through ToolUtils.processBitmap and shows the result, so
                // repeated taps build on the already processed image. View.draw paints only the
                // content; the view's rotation and scale stay on the view. The view needs a
                // nonzero laid-out size, since createBitmap rejects zero dimensions.
                ImageView imageView = watermarkViews.get(selectedIndex);
                Bitmap bitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // An alpha of 0 leaves pixels not covered by the drawable transparent.
                canvas.drawColor(0x00FFFFFF);
                imageView.draw(canvas);
                bitmap = ToolUtils.processBitmap(bitmap, false);
                imageView.setImageBitmap(bitmap);
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Closes the frame without changing the watermark.
                selectedIndex = 10000;
                editLayout.setVisibility(View.INVISIBLE);
            }
        });
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same as cancel: deselects and hides the frame, leaving the watermark as it is.
                selectedIndex = 10000;
                editLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /** 加载自定义背景图片到背景视图 */
    private void loadCustomBackground() {
        // An empty stored path means no custom background, and nothing further is loaded.
        customBgPath = PreferenceUtil.getString("customBg", "");
        if (!customBgPath.equals("")) {
            new Thread(new Runnable() {
                @Override public void run() {
                    // The full file is decoded here, off the main thread; only its width and
                    // height are used below.
                    backgroundBitmap = ImageUtils.getBitmap(customBgPath);
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            // 页面正在关闭时不再处理
                            if (isFinishing()) {
                                return;
                            }
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
                            // The root's aspect ratio follows the image, swapped when degree is
                            // 90: a 4000 by 3000 image gives "4000:3000", or "3000:4000" at 90
                            // degrees. A failed or empty decode leaves the ratio as it was.
                            if (backgroundBitmap != null && backgroundBitmap.getWidth() > 0 && backgroundBitmap.getHeight() > 0) {
                                if (degree == 90) {
                                    layoutParams.dimensionRatio = backgroundBitmap.getHeight() + ":" + backgroundBitmap.getWidth();
                                } else {
                                    layoutParams.dimensionRatio = backgroundBitmap.getWidth() + ":" + backgroundBitmap.getHeight();
                                }
                            }
                            rootLayout.setLayoutParams(layoutParams);
                            // 释放原始bitmap资源
                            if (backgroundBitmap != null) {
                                // Recycled once its sizes are read; bgImage is filled from the
                                // path by Glide, not from this bitmap.
                                backgroundBitmap.recycle();
                            }
                            // 延迟加载背景图片
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    // 页面正在关闭时不再处理
                                    if (isFinishing()) {
                                        return;
                                    }
                                    Glide.with(WaterPhotoActivity.this).load(customBgPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(bgImage);
                                }
                            }, 200);
                        }
                    });
                }
            }).start();
        }
    }

    /** 设置水印旋转触摸事件 */
    @SuppressLint("ClickableViewAccessibility") private void setupRotateTouch() {
        // Dragging the bottom-right frame button sets the selected watermark's scale from the
        // finger's distance and rotates it by the angle the finger swept around the watermark's
        // stored center.
        bottomRightImage.setOnTouchListener(new View.OnTouchListener() {
            private float lastX, lastY;

            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Start point for the first angle difference; each move then replaces it.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if(selectedIndex!=10000){
                            ImageView imageView = watermarkViews.get(selectedIndex);
                            // 计算当前手指的坐标、角度
                            float curX = event.getRawX();
                            float curY = event.getRawY();
                            // 根据手指位置计算水印的缩放比例
                            float disCur = calcScale(imageView, curX, curY);
                            imageView.setScaleX(disCur);
                            imageView.setScaleY(disCur);
                            float frameThreshold = 150f / watermarkViews.get(selectedIndex).getWidth();
                            float buttonThreshold = 250f / watermarkViews.get(selectedIndex).getWidth();
                            // The edit frame follows the watermark's scale only past a size
                            // threshold. For a 300 px wide watermark, it is 150 / 300 = 0.5. Because
                            // the view scale was just set to disCur, the test is disCur > 0.5 /
                            // disCur, which holds once disCur is above about 0.71. The inner test
                            // (250 / 300) makes the corner buttons counter-scale once disCur is
                            // above about 0.91.
                            if (disCur > frameThreshold / imageView.getScaleX()) {
                                editLayout.setScaleX(disCur);
                                editLayout.setScaleY(disCur);
                                if (disCur > buttonThreshold / imageView.getScaleX()) {
                                    setScale(1/disCur);
                                }
                            }
                            // 计算当前角度
                            float curAngle = angleTo(curX, curY);
                            // 计算上一次手指转向角度
                            float lastAngle = angleTo(lastX, lastY);
                            // 当前转了的总角度
                            float totalAngle = curAngle - lastAngle;
                            // 水印增加角度，旋转一周了就正常
                            float newAngle = (imageView.getRotation() + totalAngle) % 360f;
                            imageView.setRotation(newAngle);
                            // The frame takes the same angle so it stays aligned with the
                            // watermark.
                            editLayout.setRotation(newAngle);
                            // 设置当前角度手指为新的起始手指
                            lastX = curX;
                            lastY = curY;
                        }
                        break;
                }
                return true;
            }

            // 手指相对水印中心点的角度
            private float angleTo(float x2, float y2) {
                // With nothing selected both points give 0, so no rotation is applied.
                if (selectedIndex == 10000) {
                    return 0;
                }
                // 计算x轴的分量差值
                float xd = (x2 - centersX.get(selectedIndex));
                // 计算y轴的点值差
                float yd = y2 - centersY.get(selectedIndex);
                // 计算三角函数对边与临边的比值，然后反求角度
                return (float) Math.toDegrees(Math.atan2(yd, xd));
            }

            // 缩放，手指到水印屏幕位置的距离与水印对角线长度之比
            private float calcScale(ImageView img, float xd, float yd) {
                // Example: a 300 by 400 watermark has a diagonal of 500, so a finger 600 px from
                // the watermark's reported screen position gives 1.2. The diagonal uses the
                // unscaled width and height, so the result does not compound across moves.
                int[] location1 = new int[2];
                img.getLocationOnScreen(location1);
                // 水印的对角线长度
                float diagonal = (float) Math.sqrt(img.getWidth() * img.getWidth() + img.getHeight() * img.getHeight());
                // 手指到水印屏幕位置的距离
                float distance = (float) Math.sqrt((xd - location1[0] + 0f) * (xd - location1[0] + 0f) + (yd - location1[1] + 0f) * (yd - location1[1] + 0f));
                return distance / diagonal;
            }

            // 编辑框四角按钮同时缩放
            private void setScale(float scale) {
                // Sets the same x and y scale on all four frame buttons; callers pass the inverse
                // of the watermark scale or a lower bound.
                leftImage.setScaleX(scale);
                leftImage.setScaleY(scale);
                rightImage.setScaleX(scale);
                rightImage.setScaleY(scale);
                bottomLeftImage.setScaleX(scale);
                bottomLeftImage.setScaleY(scale);
                bottomRightImage.setScaleX(scale);
                bottomRightImage.setScaleY(scale);
            }
        });
    }

    /** 注册EventBus并保存事件回调 */
    public void registerListener(MessageEventListener messageListener) {
        // Registration, and with it the stored callback, happens only on the first call; a later
        // call with another listener is ignored while this activity is registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            this.messageListener = messageListener;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Runs on the main thread and forwards every event to the stored callback.
        messageListener.onMessageEvent(messageEvent);
    }

    @Override public void initAnylayerShow() {

    }

    /** 选择一个水印显示到图片上，并且设置编辑框的控制 */
    private void placeWatermark(ImageView imageView, WatermarkItem watermarkItem) {
        // Positions a newly added view, moves the edit frame around it and records its center. A
        // selectedIndex of 10000 falls back to the last added watermark, and with none added it
        // returns.
        if (screenImage == null) {
            return;
        }
        if (selectedIndex == 10000) {
            selectedIndex = watermarkViews.size() - 1;
            if (selectedIndex == -1) {
                return;
            }
        }
        // 计算水印中心点坐标
        centerX = originLocation[0] + watermarkItem.getWidth() / 2;
        centerY = originLocation[1] + watermarkItem.getHeight() / 2;
        // 设置水印在图片中心
        if (isPlaceholder) {
            // A placeholder goes 40 px right and down of the active watermark, so it sits
            // diagonally offset from it.
            ViewHelper.setX(imageView, ViewHelper.getX(watermarkViews.get(activeIndex)) + 40);
            ViewHelper.setY(imageView, ViewHelper.getY(watermarkViews.get(activeIndex)) + 40);
        } else {
            // Example: screen width 1080, item width 300 and a 0 px left bar give x = 390; a root
            // height of 1400 and item height 200 give y = 600.
            float x = (screenWidth - watermarkItem.getWidth()) / 2f - leftBlackLayout.getWidth();
            float y = rootLayout.getHeight() / 2f - watermarkItem.getHeight() / 2f;
            ViewHelper.setX(imageView, x);
            ViewHelper.setY(imageView, y);
        }

        // 更新中心点列表
        centersX.set(selectedIndex, centerX + imageView.getTranslationX());
        centersY.set(selectedIndex, centerY + imageView.getTranslationY());
        // 设置编辑布局的位置
        ViewHelper.setX(editLayout, ViewHelper.getX(imageView) - SizeUtils.dp2px(13f));
        ViewHelper.setY(editLayout, ViewHelper.getY(imageView) - SizeUtils.dp2px(13f));
        editLayout.setVisibility(View.VISIBLE);
        // For a fresh watermark, the frame copies the view's current scale and rotation.
        if (!isPlaceholder) {
            // 设置编辑布局的旋转角度
            editLayout.setScaleX(imageView.getScaleX());
            editLayout.setScaleY(imageView.getScaleY());
            editLayout.setRotation(imageView.getRotation());
        }
        // A placeholder takes the active watermark's rotation and scale; the frame is not rescaled
        // on this path.
        if (isPlaceholder) {
            float rotation = watermarkViews.get(activeIndex).getRotation();
            float scale = watermarkViews.get(activeIndex).getScaleX();
            imageView.setRotation(rotation);
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
        }
        // 更新当前选中的水印
        activeIndex = selectedIndex;
    }

    /**
     * Adds one watermark: it takes a view, appends an entry to every parallel list, sizes the view
     * and the frame to the item, finds a screen origin, places the view and attaches its gesture
     * listener. The label is either a path for Glide or, when a bitmap is given, a marker checked
     * for placeholders.
     */
    @SuppressLint("ClickableViewAccessibility") private void addWatermark(WatermarkItem watermarkItem) {
        if (screenImage == null || watermarkItem == null) {
            return;
        }
        ImageView targetImage;
        // The first two watermarks reuse the two layout views; from the third on, a wrap-content
        // ImageView is created and added to pictureLayout. nextSlot only grows, so a deleted
        // layout view is not reused.
        if (nextSlot == 0) {
            watermarkViews.add(watermarkImage1);
        } else if (nextSlot == 1) {
            watermarkViews.add(watermarkImage2);
        } else {
            targetImage = new ImageView(this);
            targetImage.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            pictureLayout.addView(targetImage);
            watermarkViews.add(targetImage);
        }
        // Every parallel list gets its entry before selectedIndex is set to the new last index,
        // keeping all lists the same length.
        labels.add(watermarkItem.getLabel());
        // 累增实际水印数量
        nextSlot++;
        watermarkCount++;
        // 初始化水印中心点列表
        centersX.add(0f);
        centersY.add(0f);

        // 当前水印的索引
        selectedIndex = watermarkViews.size() - 1;
        isPlaceholder = false;

        if (watermarkItem.getBitmap() != null) {
            // 已有Bitmap，直接显示
            watermarkViews.get(selectedIndex).setImageBitmap(watermarkItem.getBitmap());
            if (watermarkItem.getLabel().equals("-1") || watermarkItem.getLabel().equals("")) {
                isPlaceholder = true;
            }
        } else {
            // 按路径加载图片
            Log.e("aasfasf", "3" + watermarkItem.getLabel());
            // Without a bitmap the label is the image path; loadImageFromPath builds every item
            // this way.
            Glide.with(this).load(watermarkItem.getLabel()).into(watermarkViews.get(selectedIndex));
        }
        // The tag is the list index that the touch listener compares with selectedIndex.
        watermarkViews.get(selectedIndex).setTag(selectedIndex);
        // 设置水印视图的布局参数（尺寸）
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) watermarkViews.get(selectedIndex).getLayoutParams();
        // Width and height come from the item in pixels, measured from the loaded bitmap for
        // picked images.
        layoutParams.width = watermarkItem.getWidth();
        layoutParams.height = watermarkItem.getHeight();
        watermarkViews.get(selectedIndex).setLayoutParams(layoutParams);

        // 设置编辑布局的尺寸
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) editLayout.getLayoutParams();
        // Example: a 300 px watermark at density 3 gets a 378 px frame, a 39 px margin on each
        // side.
        params.width = watermarkItem.getWidth() + SizeUtils.dp2px(26f);
        params.height = watermarkItem.getHeight() + SizeUtils.dp2px(26f);

        // 设置编辑布局的尺寸
        if (editLayout != null) {
            editLayout.setLayoutParams(params);
        }
        Log.e("aasfasf", "4");

        // 确定水印的初始位置
        final ImageView watermarkView = watermarkViews.get(selectedIndex);
        // A cached origin from an earlier watermark is reused at once.
        if (originLocationCopy[1] > 0) {
            Log.e("aasfasf", "7");
            originLocation[0] = originLocationCopy[0];
            originLocation[1] = originLocationCopy[1];
            placeWatermark(watermarkView, watermarkItem);
        } else {
            // 判断底部视图是否已完成布局
            if (bottomLayout.getHeight() <= 0) {
                watermarkView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        Log.e("aasfasf", "6");

                        if (screenImage == null) {
                            return;
                        }
                        watermarkView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        originLocation = new int[2];
                        watermarkView.getLocationOnScreen(originLocation);
                        originLocationCopy[0] = originLocation[0];
                        originLocationCopy[1] = originLocation[1];
                        placeWatermark(watermarkView, watermarkItem);
                    }
                });
            } else {
                Log.e("aasfasf", "5");
                originLocation[0] = leftBlackLayout.getWidth();
                // Example: screen height 2400, root height 1600, 106 dp at density 3 (318 px) and
                // a 100 px bottom bar give an origin y of 382.
                originLocation[1] = ToolUtils.getScreenHeight(WaterPhotoActivity.this) - rootLayout.getHeight() - SizeUtils.dp2px(106f) - bottomBlackLayout.getHeight();
                originLocationCopy[0] = originLocation[0];
                originLocationCopy[1] = originLocation[1];
                placeWatermark(watermarkView, watermarkItem);
            }
        }

        // 设置 水印View 的触摸监听器
        watermarkView.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY;
            boolean isSelected;

            @Override public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (isSelected) {
                            // initialSpan is the finger distance, the divisor for pinch scaling.
                            // Below 10 px the gesture stays out of MOVE, so a slight second
                            // touch does not start a pinch.
                            initialSpan = calcSpan(event);
                            if (initialSpan > 10f) { // 避免误触
                                touchMode = TouchMode.MOVE;
                            }
                            // initialAngle is the two-finger angle in degrees, the reference
                            // that rotation is measured from.
                            initialAngle = calcAngle(event);
                        }
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // While a gesture is still active on any watermark, a new down is
                        // declined.
                        if (touchMode != TouchMode.NONE) {
                            return false;
                        }
                        // Only the selected watermark starts a drag; any other one just records
                        // that it was not selected, so its ACTION_UP selects it.
                        isSelected = selectedIndex == (int) view.getTag();
                        if (isSelected) {
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            touchMode = TouchMode.DOWN;
                            downX = ViewHelper.getX(watermarkView);
                            downY = ViewHelper.getY(watermarkView);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting either finger ends the pinch; with the mode at NONE, moves of
                        // the remaining finger do nothing.
                        touchMode = TouchMode.NONE;
                        break;

                    case MotionEvent.ACTION_UP:
                        // Selecting: the frame is sized to this view plus 26 dp, placed 13 dp up
                        // and left, given the view's scale and rotation, and the buttons get the
                        // inverse scale.
                        if (!isSelected && editLayout != null) {
                            selectedIndex = (int) view.getTag();
                            editLayout.setVisibility(View.VISIBLE);
                            activeIndex = selectedIndex;

                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) editLayout.getLayoutParams();
                            params.width = watermarkView.getWidth() + SizeUtils.dp2px(26f);
                            params.height = watermarkView.getHeight() + SizeUtils.dp2px(26f);

                            // 设置编辑布局的尺寸
                            if (editLayout != null) {
                                editLayout.setLayoutParams(params);
                            }

                            // 设置编辑布局的位置
                            ViewHelper.setX(editLayout, ViewHelper.getX(watermarkView) - SizeUtils.dp2px(13f));
                            ViewHelper.setY(editLayout, ViewHelper.getY(watermarkView) - SizeUtils.dp2px(13f));
                            // 设置编辑布局的旋转角度
                            editLayout.setScaleX(watermarkView.getScaleX());
                            editLayout.setScaleY(watermarkView.getScaleY());

                            setScale(1 / watermarkView.getScaleX());
                            editLayout.setRotation(watermarkView.getRotation());

                            // 编辑框的最小缩放比例
                            float maxWidth = SizeUtils.dp2px(200f);
                            float widthRatio = maxWidth / (watermarkItem.getWidth());
                            Log.e("as1asf31asf", "asd" + widthRatio);
                            // Lower bound for the frame scale on selection: 0.2 above a ratio
                            // built from 150 px, the view width and widthRatio. The corner-button
                            // bound uses 250 px the same way.
                            float frameThreshold = 150f / watermarkViews.get(selectedIndex).getWidth() / widthRatio;
                            float buttonThreshold = 250f / watermarkViews.get(selectedIndex).getWidth() / widthRatio;

                            // Example: 200 dp at density 3 is 600 px; a 300 px item and view give
                            // widthRatio 2, frameThreshold 150 / 300 / 2 = 0.25 and
                            // buttonThreshold about 0.42, so the frame is raised to at least 0.45
                            // and the buttons are set to about 0.62 when the frame is below that.
                            if (editLayout.getScaleX() < frameThreshold + 0.2f) {
                                editLayout.setScaleX(frameThreshold + 0.2f);
                                editLayout.setScaleY(frameThreshold + 0.2f);
                            }
                            if (editLayout.getScaleX() < buttonThreshold + 0.2f) {
                                Log.e("saf1as3f1", "z = " + "");
                                setScale(buttonThreshold + 0.2f);
                            }
                            // touchMode was never set on this tap's down, so it is already NONE
                            // here.
                            return true;
                        }
                        if (touchMode == TouchMode.DOWN) {
                            if (selectedIndex != 10000) {
                                // After a one-finger touch, the center is recomputed from the
                                // origin, half the view size and the current translation, so
                                // corner-handle rotation pivots on the moved watermark.
                                centersX.set(selectedIndex, originLocation[0] + watermarkView.getWidth() / 2 + watermarkView.getTranslationX());
                                centersY.set(selectedIndex, originLocation[1] + watermarkView.getHeight() / 2 + watermarkView.getTranslationY());
                            }

                            // An unchanged position means the selected watermark was tapped rather
                            // than dragged, which deselects it.
                            if (downX == ViewHelper.getX(watermarkView) && downY == ViewHelper.getY(watermarkView)) {
                                selectedIndex = 10000;
                                editLayout.setVisibility(View.INVISIBLE);
                            }

                        } else if (touchMode == TouchMode.MOVE) {
                            event.getPointerCount();
                        }
                        // Every ACTION_UP that reaches here resets the mode, so the next
                        // ACTION_DOWN is accepted.
                        touchMode = TouchMode.NONE;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (isSelected) {
                            if (touchMode == TouchMode.DOWN) {
                                // Raw coordinates are used because the view itself moves under the
                                // finger; positions are truncated to whole pixels.
                                int dx = (int) event.getRawX() - lastX;
                                int dy = (int) event.getRawY() - lastY;
                                int left = (int) ViewHelper.getX(watermarkView) + dx;
                                int top = (int) ViewHelper.getY(watermarkView) + dy;
                                ViewHelper.setX(watermarkView, left);
                                ViewHelper.setY(watermarkView, top);
                                // 编辑框跟随水印移动
                                ViewHelper.setX(editLayout, ViewHelper.getX(watermarkView) - SizeUtils.dp2px(13f));
                                ViewHelper.setY(editLayout, ViewHelper.getY(watermarkView) - SizeUtils.dp2px(13f));
                                lastX = (int) event.getRawX();
                                lastY = (int) event.getRawY();
                            } else if (touchMode == TouchMode.MOVE) {
                                // The pinch handles exactly two pointers; with three or more,
                                // moves are ignored.
                                if (event.getPointerCount() == 2) {
                                    currentAngle = calcAngle(event);
                                    // Each event adds the difference between the current finger
                                    // angle and the angle at pointer-down to the current rotation.
                                    float newAngle = currentAngle - initialAngle;
                                    float angle = (watermarkView.getRotation() + newAngle) % 360f;
                                    watermarkView.setRotation(angle);
                                    editLayout.setRotation(watermarkView.getRotation());

                                    // The distance ratio is taken against the distance at
                                    // pointer-down, both measured in the watermark's own
                                    // coordinates, which scale with it. For example, 50 px at
                                    // start and 75 px now gives 1.5, which is multiplied into
                                    // the current scale.
                                    float disCur = calcSpan(event) / initialSpan;
                                    float scale = watermarkView.getScaleX() * disCur;
                                    watermarkView.setScaleX(scale);
                                    watermarkView.setScaleY(scale);

                                    // Same size-gated frame and button update as the corner
                                    // handle, with thresholds from this watermark's width.
                                    float frameThreshold = 150f / watermarkViews.get((int) view.getTag()).getWidth();
                                    float buttonThreshold = 250f / watermarkViews.get((int) view.getTag()).getWidth();
                                    Log.e("safsa1f3asf", "z= " + frameThreshold);
                                    Log.e("haichang", "move= " + frameThreshold / watermarkView.getScaleX());
                                    if (watermarkView.getScaleX() > frameThreshold / watermarkView.getScaleX()) {
                                        Log.e("safsa1f3aswf", "z= " + frameThreshold / watermarkView.getScaleX());
                                        editLayout.setScaleX(watermarkView.getScaleX());
                                        editLayout.setScaleY(watermarkView.getScaleX());
                                        if (watermarkView.getScaleX() > buttonThreshold / watermarkView.getScaleX()) {
                                            setScale(1 / watermarkView.getScaleX());
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                return true;
            }

            // Local copy of the four-button scaling, used by this listener.
            private void setScale(float scale) {
                Log.e("saf1as3f1", "wn = " + scale);
                leftImage.setScaleX(scale);
                leftImage.setScaleY(scale);
                rightImage.setScaleX(scale);
                rightImage.setScaleY(scale);
                bottomLeftImage.setScaleX(scale);
                bottomLeftImage.setScaleY(scale);
                bottomRightImage.setScaleX(scale);
                bottomRightImage.setScaleY(scale);
            }
        });
    }

    /** 计算多点触摸时两指之间的距离 */
    private float calcSpan(MotionEvent event) {
        // Reads pointer indices 0 and 1, so the event must carry at least two pointers, which both
        // callers ensure; coordinates are relative to the watermark view.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** 计算多点触摸时两指水印当前的角度 */
    private float calcAngle(MotionEvent event) {
        // Example: fingers offset by (100, 100) give 45 degrees; atan2 keeps the result between
        // -180 and 180.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /** 根据路径加载图片添加水印 */
    private void loadImageFromPath(String path) {
        // A null or empty path is ignored.
        if (path == null || path.equals("")) return;
        // The scaling tip shows only once; the "firstTips3" preference records that it has been
        // shown.
        if (PreferenceUtil.getBoolean("firstTips3", true)) {
            PreferenceUtil.put("firstTips3", false);
            toastText.setVisibility(View.VISIBLE);
            toastText.setText("拖动水印四周，即可调节缩放");
            handler.removeCallbacks(hideToastTask);
            handler.postDelayed(hideToastTask, 3000);
        }
        // The bitmap is decoded only to learn the image's size; addWatermark then loads the same
        // path into the view through Glide.
        Glide.with(this).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // 在这里处理加载完成的 Bitmap
                int[] size = ToolUtils.getBitmapSize(resource);
                Log.e("aasfasf", "10size=" + size[0]);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // 页面正在关闭时不再处理
                        if (isFinishing()) {
                            return;
                        }
                        // A null bitmap with the path as label sends addWatermark down its Glide
                        // branch, and isPlaceholder stays false.
                        WatermarkItem watermarkItem = new WatermarkItem();
                        watermarkItem.setBitmap(null); // 不使用Bitmap对象
                        watermarkItem.setWidth(size[0]);
                        watermarkItem.setHeight(size[1]);
                        watermarkItem.setType(0);
                        watermarkItem.setLabel(path);
                        addWatermark(watermarkItem);
                    }
                });
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The local picker (1001, result 121) and the watermark editor (1003, result 111) both
        // return a file path under "path"; other codes are ignored.
        if (requestCode == 1001 && resultCode == 121) {
            if (data != null) {
                String path = data.getStringExtra("path");
                loadImageFromPath(path);
            }
        } else if (requestCode == 1003 && resultCode == 111) {
            if (data != null) {
                String path = data.getStringExtra("path");
                loadImageFromPath(path);
            }
        }
    }

    public interface MessageEventListener {
        void onMessageEvent(MessageEvent messageEvent);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pending tip tasks are removed so none runs on destroyed views, and unregistering matches
        // the single registration.
        if (handler != null) {
            handler.removeCallbacks(hideToastTask);
        }
        EventBus.getDefault().unregister(this);
    }

    // 初始化底部水印列表，点击后进入水印编辑页
    private void setupWatermarkList() {
        // Horizontal list of watermark types; a tap opens the editor for that type's id, subject
        // to the same five-watermark cap.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        watermarkList.setLayoutManager(layoutManager);
        adapter = new WatermarkAdapter(watermarkItems, new WatermarkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WatermarkType watermark) {

                if (watermarkCount > 4) {
                    toastText.setVisibility(View.VISIBLE);
                    toastText.setText("最多只能选择五个水印");
                    handler.removeCallbacks(hideToastTask);
                    handler.postDelayed(hideToastTask, 2000);
                    return;
                }

                Intent intent = new Intent(WaterPhotoActivity.this, WechatWatermarkEditActivity.class);
                intent.putExtra("wechat_watermark_id", watermark.getId());
                // The edited watermark's image path returns through onActivityResult under request
                // 1003.
                startActivityForResult(intent, 1003);
            }
        });
        watermarkList.setAdapter(adapter);
    }

    private void initWatermarkTypes() {
        // 初始化数据
        for (int i = 0; i < 6; i++) {
            WatermarkType type = new WatermarkType(i);
            watermarkItems.add(type);
        }
    }

    /** 根据保存按钮 生成合成图片 以及跳转的到保存结果页面 */
    private void saveImage() {
        // Renders rootLayout to a bitmap on a worker thread and saves it, then on the main thread
        // hides the loading dialog and opens SaveActivity. The intent carries no extras, so the
        // file path reaches the next screen only through BitmapHolder.imagePath.
        if (rootLayout == null) {
            return;
        }
        ToolUtils.showLoading(WaterPhotoActivity.this, "图片生成中");
        new Thread(new Runnable() {
            @Override public void run() {
                Bitmap screenBitmap = ImageUtils.view2Bitmap(rootLayout);
                BitmapHolder.imagePath = ToolUtils.saveBitmap(screenBitmap);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        ToolUtils.hideLoading();
                        Intent intent = new Intent(WaterPhotoActivity.this, SaveActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }).start();
    }
}
