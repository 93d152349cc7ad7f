/*
 * A flex container component backed by a YogaLayout view. Its flex settings and padding are stored
 * as fields and pushed onto the view's YogaNode by applyStyle and applyPadding. Both methods use
 * yogaNode, which is only assigned in createView, so createView must run first. A background image
 * becomes an extra RoundImageView child at index 0, absolutely positioned at the top-left. With
 * blur on, the bitmap is loaded, blurred, then handed to applyBackground on the UI thread; a
 * global layout listener later sizes the image to the container. The nested LayoutParams collects
 * per-child flex attributes and turns them into YogaLayout.LayoutParams in build().
 */
package com.bytedance.adsdk.ugeno.yoga.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.ImageLoader;
import com.bytedance.adsdk.ugeno.UGenManager;
import com.bytedance.adsdk.ugeno.component.ComponentGroup;
import com.bytedance.adsdk.ugeno.component.ValueProvider;
import com.bytedance.adsdk.ugeno.util.DimensUtil;
import com.bytedance.adsdk.ugeno.util.ParseUtil;
import com.bytedance.adsdk.ugeno.widget.image.RoundImageView;
import com.bytedance.adsdk.ugeno.yoga.Align;
import com.bytedance.adsdk.ugeno.yoga.Edge;
import com.bytedance.adsdk.ugeno.yoga.FlexDirection;
import com.bytedance.adsdk.ugeno.yoga.FlexWrap;
import com.bytedance.adsdk.ugeno.yoga.Justify;
import com.bytedance.adsdk.ugeno.yoga.PositionType;
import com.bytedance.adsdk.ugeno.yoga.YogaNode;

/**
 * The container-level flex fields below keep their defaults until setAttribute changes them, and
 * only reach the Yoga node when applyStyle runs.
 */
public class ImageLayout extends ComponentGroup<YogaLayout> {

    /**
     * 主轴的方向
     */
    FlexDirection flexDirection = FlexDirection.ROW;
    /**
     * 侧轴主轴交叉轴之后是否换行
     */
    private FlexWrap flexWrap = FlexWrap.NO_WRAP;
    /**
     * 控制子项在主轴上的对齐方式
     */
    private Justify justifyContent = Justify.FLEX_START;
    /**
     * 控制子项在侧轴上的对齐方式
     */
    private Align alignItems = Align.STRETCH;
    /**
     * 当侧轴为多轴线的时候 多条轴线之间的对齐方式，多轴线指开启换行后的效果
     */
    private Align alignContent = Align.STRETCH;
    /**
     * Node of the root YogaLayout; it stays null until createView assigns it.
     */
    private YogaNode yogaNode;

    public ImageLayout(Context context) {
        super(context);
    }


    @Override
    public final void applyPadding() {
        if (hasPadding) {
            yogaNode.setPadding(Edge.ALL, padding);
        }
        if (hasPaddingLeft) {
            yogaNode.setPadding(Edge.LEFT, paddingLeft);
        }
        if (hasPaddingTop) {
            yogaNode.setPadding(Edge.TOP, paddingTop);
        }
        if (hasPaddingRight) {
            yogaNode.setPadding(Edge.RIGHT, paddingRight);
        }
        if (hasPaddingBottom) {
            yogaNode.setPadding(Edge.BOTTOM, paddingBottom);
        }
    }


    @Override
    public final void loadBackgroundImage() {
        // With blur on, the raw bitmap is fetched through the loader callback. A null bitmap is
        // ignored. The radius is truncated to int, so 12.7 blurs with 12. The result goes through
        // runOnUiThread, so applyBackground adds its view on the UI thread whatever thread the
        // callback arrives on.
        if (blurEnabled) {
            UGenManager.getInstance().imageLoader.loadBitmap(renderContext, backgroundImage, new ImageLoader.Callback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }
                    Bitmap blurredBitmap = DimensUtil.blur(context, bitmap, (int) blurRadius);
                    if (blurredBitmap != null) {
                        DimensUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applyBackground(new BitmapDrawable(blurredBitmap));
                            }
                        });
                    }
                }
            });
        } else {
            // This path loads straight into a new image view, sized from the container's current
            // width and height. These can still be 0 before the first layout; observeLayout
            // resizes the image node afterwards.
            RoundImageView image = new RoundImageView(context);
            UGenManager.getInstance().imageLoader.loadImage(renderContext, backgroundImage, image,
                    view.getWidth(), view.getHeight());
            // Any explicit scale type other than FIT_XY is kept; without one the image stretches
            // to fill.
            if (hasScaleType && scaleType != ImageView.ScaleType.FIT_XY) {
                image.setScaleType(scaleType);
            } else {

                image.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            image.setCornerRadius(cornerRadius);

            // The image matches the parent and is absolute at (0,0), so it covers the container
            // without joining the flex flow of the real children.
            YogaLayout.LayoutParams layoutParams = new YogaLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setPositionType(PositionType.ABSOLUTE.value);
            layoutParams.setTop(0f);
            layoutParams.setLeft(0f);

            // Index 0 makes the image the first child, so the other children draw over it. If the
            // view is not a YogaLayout, the image is never attached and no listener is registered.
            if (view instanceof YogaLayout) {
                ((YogaLayout) view).addView(image, 0, layoutParams);
                observeLayout(image);
            }
        }

    }

    @Override
    public final void applyBackground(Drawable drawable) {
        RoundImageView image = new RoundImageView(context);
        image.setImageDrawable(drawable);
        if (hasScaleType && scaleType != ImageView.ScaleType.FIT_XY) {
            image.setScaleType(scaleType);
        } else {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        image.setCornerRadius(cornerRadius);
        YogaLayout.LayoutParams layoutParams = new YogaLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setPositionType(PositionType.ABSOLUTE.value);
        layoutParams.setTop(0f);
        layoutParams.setLeft(0f);
        if (view instanceof YogaLayout) {
            ((YogaLayout) view).addView(image, 0, layoutParams);
            observeLayout(image);
        }
    }

    @Override
    public final ComponentGroup.LayoutParams createLayoutParams() {
        return new LayoutParams(this);
    }

    /**
     * Runs on every global layout pass. It copies the container's width and height onto the
     * image's Yoga node, reapplies the corner radius and requests layout. The listener removes
     * itself once either dimension is positive. For example, a 0x0 pass keeps it registered; a
     * later 300x150 pass sizes the image to 300x150 and unregisters it. The view is cast to
     * YogaLayout without a check, which holds because both callers register only after their
     * instanceof test.
     */
    private void observeLayout(final RoundImageView imageView) {
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (view == null) {
                                    return;
                                }
                                YogaNode imgYogaNode =
                                        ((YogaLayout) view).getYogaNodeForView(imageView);
                                if (imgYogaNode == null) return;
                                int targetW = view.getWidth();
                                imgYogaNode.setWidth(targetW);

                                int targetH = view.getHeight();
                                imgYogaNode.setHeight(targetH);
                                imageView.setCornerRadius(
                                        cornerRadius);
                                // The new node size only takes effect after a relayout. That
                                // relayout fires another global layout pass, so leaving the
                                // listener attached would repeat this work on every pass.
                                view.requestLayout();
                                if (targetW <= 0 && targetH <= 0) {
                                    return;
                                }
                                view.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        });
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        yogaNode.setFlexDirection(flexDirection);
        yogaNode.setWrap(flexWrap);
        yogaNode.setJustifyContent(justifyContent);
        yogaNode.setAlignItems(alignItems);
        yogaNode.setAlignContent(alignContent);
        yogaNode.markDirty();
    }

    @Override
    public final View createView() {
        YogaLayout div = new YogaLayout(context);
        div.component = this;
        yogaNode = div.getYogaNode();
        return div;
    }


    @Override
    public final void addChild(ValueProvider valueProvider, ViewGroup.LayoutParams layoutParams) {
        if (valueProvider == null) return;
        children.add(valueProvider);
        View childView = valueProvider.view;
        if (childView != null) {
            ((YogaLayout) view).addView(childView, layoutParams);
        }
    }


    @Override
    public final void addChild(ValueProvider valueProvider) {
        super.addChild(valueProvider);
    }


    @Override
    public final void setAttribute(String attrKey, String attrValue) {
        super.setAttribute(attrKey, attrValue);
        switch (attrKey) {
            case "flexDirection":
                flexDirection = FlexDirection.fromString(attrValue);
                break;
            case "flexWrap":
                flexWrap = FlexWrap.fromString(attrValue);
                break;
            case "justifyContent":
                justifyContent = Justify.fromString(attrValue);
                break;
            case "alignItems":
                alignItems = Align.fromString(attrValue);
                break;
            case "alignContent":
                alignContent = Align.fromString(attrValue);
                break;
            default:
                break;
        }
    }

    /**
     * Per-child flex settings. The has* flags mark attributes that were actually given, so build()
     * writes only those and leaves the YogaLayout.LayoutParams defaults for the rest.
     */
    public static final class LayoutParams extends ComponentGroup.LayoutParams {

        /**
         * Defaults are order 1, grow 0, shrink 1, alignSelf AUTO, basis -1 and RELATIVE
         * positioning; parse failures below fall back to those same numbers.
         */
        public int order = 1;
        public float flexGrow = 0.0f;
        public float flexShrink = 1.0f;

        public int alignSelf = Align.AUTO.value;
        public float flexBasis = -1.0f;
        public int position = PositionType.RELATIVE.value;

        private boolean hasTop, hasBottom, hasLeft, hasRight;

        public int top, bottom, left, right;


        private boolean hasRatio;
        public float ratio;

        private boolean hasFlexBasis;

        public LayoutParams(ComponentGroup source) {
            super(source);
        }

        @Override
        public final void setAttribute(Context applicationContext, String attrKey, String attrValue) {
            if (TextUtils.isEmpty(attrKey)) {
                return;
            }
            super.setAttribute(applicationContext, attrKey, attrValue);
            switch (attrKey) {
                case "order":
                    order = ParseUtil.parseInt(attrValue, 1);
                    break;
                case "flexGrow":
                    flexGrow = ParseUtil.parseFloat(attrValue, 0.0f);
                    break;
                case "flexShrink":
                    flexShrink = ParseUtil.parseFloat(attrValue, 1.0f);
                    break;
                case "alignSelf":
                    alignSelf = Align.fromString(attrValue).value;

                    break;
                case "flexBasis":
                    hasFlexBasis = true;
                    flexBasis = DimensUtil.dp2px(applicationContext, ParseUtil.parseFloat(attrValue, -1.0f));
                    break;
                case "position":
                    position = PositionType.fromString(attrValue).value;
                    break;
                // Offsets are parsed as integer dp, converted to pixels and truncated to int.
                case "top":
                    hasTop = true;
                    top = (int) DimensUtil.dp2px(applicationContext, (float) ParseUtil.parseInt(attrValue, 0));
                    break;
                case "bottom":
                    hasBottom = true;
                    bottom = (int) DimensUtil.dp2px(applicationContext, (float) ParseUtil.parseInt(attrValue, 0));
                    break;
                case "left":
                    hasLeft = true;
                    left = (int) DimensUtil.dp2px(applicationContext, (float) ParseUtil.parseInt(attrValue, 0));
                    break;
                case "right":
                    hasRight = true;
                    right = (int) DimensUtil.dp2px(applicationContext, (float) ParseUtil.parseInt(attrValue, 0));
                    break;
                // The ratio is only stored here; build() applies it only when one side is
                // WRAP_CONTENT.
                case "ratio":
                    hasRatio = true;
                    ratio = ParseUtil.parseFloat(attrValue, 0f);
                    break;
                default:
                    break;
            }
        }

        @Override
        public final String toString() {
            return "LayoutParams{" +
                    "mOrder=" + order +
                    ", mFlexGrow=" + flexGrow +
                    ", mFlexShrink=" + flexShrink +
                    ", mAlignSelf=" + alignSelf +
                    ", mFlexBasis=" + flexBasis +
                    ", mPosition=" + position +
                    ", mTop=" + top +
                    ", mBottom=" + bottom +
                    ", mLeft=" + left +
                    ", mRight=" + right +
                    '}';
        }

        @Override
        public final ViewGroup.LayoutParams build() {
            if (parent instanceof ImageLayout) {

                // 父容器沿主轴自适应时，将填满父容器的子项改为自适应并可伸缩
                if (((ImageLayout) parent).flexDirection == FlexDirection.ROW) {
                    if (parent.getLayoutWidth() == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        if (width == ViewGroup.LayoutParams.MATCH_PARENT && !parent.hasFixedSize()) {
                            width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            flexShrink = 1f;
                            flexGrow = 1f;

                            hasFlexBasis = true;
                            flexBasis = -1f;

                        }
                    }
                }
                if (((ImageLayout) parent).flexDirection == FlexDirection.COLUMN) {
                    if (parent.getLayoutHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        if (height == ViewGroup.LayoutParams.MATCH_PARENT && !parent.hasFixedSize()) {
                            height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            flexShrink = 1f;
                            flexGrow = 1f;

                            hasFlexBasis = true;
                            flexBasis = -1f;

                        }
                    }
                }
            }
            YogaLayout.LayoutParams layoutParams = new YogaLayout.LayoutParams((int) width, (int) height);
            // 字段赋值的同时按属性编号写入数值表
            layoutParams.marginTop = (int) (hasMarginTop ? marginTop : margin);
            layoutParams.attributes.put(18, (float) layoutParams.marginTop);
            layoutParams.marginBottom = (int) (hasMarginBottom ? marginBottom : margin);
            layoutParams.attributes.put(20, (float) layoutParams.marginBottom);
            layoutParams.marginLeft = (int) (hasMarginLeft ? marginLeft : margin);
            layoutParams.attributes.put(17, (float) layoutParams.marginLeft);
            layoutParams.marginRight = (int) (hasMarginRight ? marginRight : margin);
            layoutParams.attributes.put(19, (float) layoutParams.marginRight);
            layoutParams.order = order;
            layoutParams.attributes.put(5, (float) layoutParams.order);
            layoutParams.alignSelf = alignSelf;
            layoutParams.attributes.put(9, (float) layoutParams.alignSelf);
            layoutParams.setFlexGrow(flexGrow);
            layoutParams.setFlexShrink(flexShrink);
            // Minimum sizes are always copied, whether or not they were set.
            layoutParams.minWidth = minWidth;
            layoutParams.attributes.put(27, (float) layoutParams.minWidth);
            layoutParams.minHeight = minHeight;
            layoutParams.attributes.put(28, (float) layoutParams.minHeight);
            // The basis is copied only when given or forced above, so unset children keep the
            // YogaLayout default.
            if (hasFlexBasis) {
                layoutParams.flexBasis = flexBasis;
                layoutParams.attributes.put(8, (float) layoutParams.flexBasis);
            }
            // Position type is always applied. Top and left go through setters, while bottom and
            // right are assigned directly and mirrored by hand.
            layoutParams.setPositionType(position);
            if (hasTop) {
                layoutParams.setTop(top);
            }
            if (hasBottom) {
                layoutParams.bottom = bottom;
                layoutParams.attributes.put(12, (float) layoutParams.bottom);
            }
            if (hasLeft) {
                layoutParams.setLeft(left);
            }

            if (hasRight) {
                layoutParams.right = right;
                layoutParams.attributes.put(13, (float) layoutParams.right);
            }
            // The ratio applies only if it is positive and at least one side is WRAP_CONTENT. Grow
            // and shrink are then forced to 0, overriding the values set earlier, so flexing
            // cannot distort the derived size. Example: width 200px, height WRAP_CONTENT, ratio 2
            // gives aspectRatio 2 with no grow or shrink.
            if (hasRatio && (width != ViewGroup.LayoutParams.MATCH_PARENT || height != ViewGroup.LayoutParams.MATCH_PARENT)
                    && (width == ViewGroup.LayoutParams.WRAP_CONTENT || height == ViewGroup.LayoutParams.WRAP_CONTENT) && ratio > 0f) {
                layoutParams.aspectRatio = ratio;
                layoutParams.attributes.put(25, ratio);
                layoutParams.setFlexShrink(0f);
                layoutParams.setFlexGrow(0f);
            }
            return layoutParams;
        }
    }

}
