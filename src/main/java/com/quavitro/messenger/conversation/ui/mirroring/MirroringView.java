/*
 * Shows a sliding panel with a linked page's screenshot and title. A container sized from the
 * screen height is parked mostly above the view, and tapping the title strip or the dimmed
 * background slides it down or back while fading the background. loadMirroring fills the title and
 * URL from a Screenshot and fetches its image with Glide, fading out any earlier image; clear
 * resets all of this. Taps post bus and tracking events, and the open-browser button sends the
 * current page URL. The click handlers, animation listener and image callback share
 * contentIsShown, the loaded URLs and the tap targets' clickability.
 */
package com.quavitro.messenger.conversation.ui.mirroring;

import static com.quavitro.messenger.core.event.bus.BusAliasesKt.sendEvent;
import static com.quavitro.messenger.core.logging.Logger.Level.DEBUG;
import static com.quavitro.messenger.core.tracking.TrackingAliasesKt.trackEvent;
import static com.quavitro.messenger.core.utils.text.StringUtilsKt.isNullOrEmpty;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.conversation.services.mirroring.trackers.CurrentPageOpened;
import com.quavitro.messenger.conversation.services.mirroring.trackers.MirroringScreenshotConsulted;
import com.quavitro.messenger.conversation.ui.mirroring.events.MirroringViewEvents.Closed;
import com.quavitro.messenger.conversation.ui.mirroring.events.MirroringViewEvents.OpenBrowserClicked;
import com.quavitro.messenger.conversation.ui.mirroring.events.MirroringViewEvents.Opened;
import com.quavitro.messenger.core.components.media.ui.views.TouchImageView;
import com.quavitro.messenger.core.conversation.services.models.Screenshot;
import com.quavitro.messenger.core.logging.Logger;

public class MirroringView extends RelativeLayout {

  private static final String TAG = "MirroringView";

  /**
   * Sum of the image height, the open-browser row and two dividers; it is both the container's
   * height and the distance the container travels when shown.
   */
  private int containerHeight;
  private LinearLayout container;
  private View background;
  private RelativeLayout titleContainer;
  private TouchImageView image;
  private TextView title;
  private Context context;

  /**
   * Set when each slide animation starts, not at the tap itself, and read to choose the direction
   * of the next toggle.
   */
  private boolean contentIsShown = false;
  /**
   * URL of the image Glide last delivered; a request for the same URL is skipped, and null means
   * the next image is set without a fade.
   */
  private String imageUrlLoaded;
  private String currentImageUrl;
  private String currentUrl;
  private boolean isStarted = false;

  public MirroringView(Context context) {
    super(context);
    initView(context);
  }

  public MirroringView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public MirroringView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public boolean isStarted() {
    return isStarted;
  }

  private void initView(Context context) {
    Logger.log(DEBUG, TAG, "initView");
    this.context = context;
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.mirroring_view, this, true);

    DisplayMetrics displayMetrics = new DisplayMetrics();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().
        getMetrics(displayMetrics);
    // The image takes 45% of the display height, e.g. 900 px on a 2000 px tall screen.
    int imageHeight = (int) (0.45 * displayMetrics.heightPixels);
    container =
        findViewById(R.id.mirroring_view_content_container);
    background = findViewById(R.id.mirroring_view_background);
    image = findViewById(R.id.mirroring_view_image);
    LinearLayout.LayoutParams imageLayoutParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);
    image.setLayoutParams(imageLayoutParams);
    title = findViewById(R.id.mirroring_view_link_title);
    titleContainer =
        findViewById(R.id.mirroring_view_link_title_container);
    TextView openBrowser = findViewById(R.id.mirroring_view_open_browser);

    containerHeight = imageHeight + context.getResources().
        getDimensionPixelSize(R.dimen.mirroring_view_open_browser_container_height)
        + 2 * context.getResources()
        .getDimensionPixelSize(R.dimen.common_divider_height);
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, containerHeight);
    // The negative top margin parks the container above the view so that only a strip of
    // mirroring_link_height stays inside it; e.g. with a 1022 px container and a 100 px link
    // height, the top sits at -922 px, and translating by containerHeight brings the top to 100
    // px.
    layoutParams.setMargins(0,
        context.getResources().getDimensionPixelSize(R.dimen.mirroring_link_height)
            - containerHeight, 0, 0);
    container.setLayoutParams(layoutParams);

    openBrowser.setOnClickListener(v -> openCurrentPage());
    titleContainer.setOnClickListener(v -> onMirroringViewClicked());
    background.setOnClickListener(v -> onMirroringViewClicked());
  }

  public void clear() {
    Logger.log(DEBUG, TAG, "clear");
    if (contentIsShown) {
      // A zero-length translation snaps the container back. Clearing the listener stops the one
      // left by the last toggle, which captured its own show value, from setting contentIsShown
      // again.
      container.animate().translationY(0).setDuration(0).setListener(null).start();
      background.setVisibility(View.GONE);
      titleContainer.setClickable(true);
      background.setClickable(true);
      contentIsShown = false;
    }
    // Runs whether or not the panel was open, so the next image after clear loads without a fade.
    this.title.setText("");
    this.image.setImageBitmap(null);
    imageUrlLoaded = null;
    currentImageUrl = null;
    currentUrl = null;
  }

  private void onMirroringViewClicked() {
    Logger.log(DEBUG, TAG,
        "onMirroringViewClicked contentIsShown:" + String.valueOf(contentIsShown));
    // The event names the action being taken: Closed when the panel is shown, Opened otherwise;
    // only openings are tracked.
    sendEvent(contentIsShown ? new Closed() : new Opened());
    if (!contentIsShown) {
      trackEvent(new MirroringScreenshotConsulted());
    }
    animateContent(!contentIsShown);
  }

  public void loadMirroring(Screenshot screenshot) {
    Logger.log(DEBUG, TAG, "startMirroring");
    if (screenshot != null) {
      loadContent(screenshot);
    }
    // Marked started even when the screenshot is null, in which case the previous content stays.
    isStarted = true;
  }

  public void destroy() {
    Logger.log(DEBUG, TAG, "destroy");
    isStarted = false;
  }

  private void loadContent(Screenshot screenshot) {
    Logger.log(DEBUG, TAG, "loadContent");
    currentImageUrl = screenshot.getImageLink();
    if (!isNullOrEmpty(screenshot.getTitle())) {
      title.setText(screenshot.getTitle());
    } else {
      title.setText(screenshot.getUrl());
    }
    currentUrl = screenshot.getUrl();
    loadImage(screenshot.getImageLink());
  }

  private void loadImage(final String url) {
    Logger.log(DEBUG, TAG, "loadImage");
    // Skips the request when this URL is already displayed. imageUrlLoaded changes only once a
    // bitmap arrives, so two requests for the same URL made before the first completes both load.
    if (!url.equals(imageUrlLoaded)) {
      RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true);

      Glide.with(context).asBitmap().load(url).apply(requestOptions).into(new SimpleTarget<Bitmap>
          () {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
          // The first image after construction or clear is set at once; later ones replace the old
          // image through a fade out and fade in.
          if (imageUrlLoaded == null) {
            setImage(resource);
          } else {
            setImageWithAnimation(context, image, resource);
          }
          imageUrlLoaded = url;
        }
      });
    }
  }

  private void setImage(Bitmap bitmap) {
    Logger.log(DEBUG, TAG, "setImage");
    // The scale is the larger aspect ratio divided by the smaller, so it is at least 1; e.g. a
    // 1080x2400 bitmap (0.45) in a 1000x900 view (1.11) takes the second branch:
    // 1000*2400/(1080*900) ≈ 2.47. It uses the view's laid-out size.
    float ratioBitmap = (float) bitmap.getWidth() / bitmap.getHeight();
    float ratioImageView = (float) image.getWidth() / image.getHeight();
    final float scale = (ratioImageView < ratioBitmap) ?
        (float) image.getHeight() * (float) bitmap.getWidth() /
        ((float) bitmap.getHeight() * (float) image.getWidth()) :
        (float) image.getWidth() * (float) bitmap.getHeight() /
        ((float) bitmap.getWidth() * (float) image.getHeight());

    image.setImageBitmap(bitmap);
    // Minimum zoom is that scale and maximum is three times it, and the image starts at the
    // minimum.
    image.setMinZoom(scale);
    image.setMaxZoom(3 * scale);
    image.setZoom(scale, 0, 0);
    postDelayed(() -> image.setScrollPosition(0, 0), 50);
  }

  private void openCurrentPage() {
    Logger.log(DEBUG, TAG, "openCurrentPage");
    trackEvent(new CurrentPageOpened());
    OpenBrowserClicked event = new OpenBrowserClicked();
    event.url = currentUrl;
    sendEvent(event);
  }

  private void animateContent(boolean show) {
    Logger.log(DEBUG, TAG, "animateContent");
    int animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
    // Showing translates by the full containerHeight; hiding returns to 0, the parked position set
    // in initView.
    int translate = show ? containerHeight : 0;
    if (show) {
      // Opening retries the current image, which loadImage skips if it is already shown. The
      // background is made visible before it fades in, so the alpha change can be seen.
      if (currentImageUrl != null) {
        loadImage(currentImageUrl);
      }
      background.setVisibility(View.VISIBLE);
    }
    background.animate().alpha(show ? 1f : 0f).setDuration(animationDuration).start();
    container.animate().translationY(translate).setDuration(animationDuration)
             .setListener(new AnimatorListener() {
               @Override
               public void onAnimationStart(Animator animation) {
                 // Both tap targets are disabled while the slide runs, so a second tap cannot
                 // start a reverse slide midway; onAnimationEnd re-enables them.
                 titleContainer.setClickable(false);
                 background.setClickable(false);
                 contentIsShown = show;
               }

               @Override
               public void onAnimationEnd(Animator animation) {
                 titleContainer.setClickable(true);
                 background.setClickable(true);
                 // Only a hide removes the background from layout, and only after its fade out has
                 // finished.
                 if (!show) {
                   background.setVisibility(View.GONE);
                 }
               }

               @Override
               public void onAnimationCancel(Animator animation) {
                 //No-op
               }

               @Override
               public void onAnimationRepeat(Animator animation) {
                 //No-op
               }
             }).start();
  }

  /**
   * Fades the view out, swaps in the new bitmap through setImage when the fade out ends, then
   * fades it back in.
   */
  private void setImageWithAnimation(Context context, final ImageView imageView,
      final Bitmap bitmap) {
    final Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim
        .fade_out);
    final Animation fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);

    fadeOutAnimation.setAnimationListener(new AnimationListener() {

      @Override
      public void onAnimationStart(Animation startedAnimation) {
        //No-op
      }

      @Override
      public void onAnimationEnd(Animation finishedAnimation) {
        setImage(bitmap);
        imageView.startAnimation(fadeInAnimation);
      }

      @Override
      public void onAnimationRepeat(Animation repeatedAnimation) {
        //No-op
      }
    });
    imageView.startAnimation(fadeOutAnimation);
  }
}
