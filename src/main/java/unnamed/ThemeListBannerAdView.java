/*
 * Binds a custom-styled banner ad in a theme list to its layout by mapping each ad element to a
 * view id, and renders the banner image into the ad container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.glbz.R;

/**
 * 主题列表自定义样式的横幅广告视图
 */
public class ThemeListBannerAdView extends BaseBannerAdView {
    public ThemeListBannerAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public ViewGroup getBannerContainer() {
        // Looked up from itemView on each call rather than cached, so every renderer built by
        // showBanner gets the current container.
        return this.itemView.findViewById(R.id.adContainer); // 广告容器
    }

    @Override
    public void showBanner() {
        // A new renderer is made on each call, aimed at the container, and set to image style 2
        // before the base class renders through it.
        BannerImageRender imageRender = new BannerImageRender(getBannerContainer());
        imageRender.setImageStyle(2); // 图片样式
        renderBanner(imageRender); // 渲染banner
    }

    @Nullable
    @Override public View getCloseView() { return itemView.findViewById(R.id.adClose); } // 关闭按钮
    @Nullable
    @Override public ImageView getTagView() { return itemView.findViewById(R.id.adTag); } // 角标
    @Nullable
    @Override public TextView getTitleView() { return itemView.findViewById(R.id.adTitle); } // 标题
    @Nullable
    @Override public ImageView getImageView() { return itemView.findViewById(R.id.imgAdBanner); } // 图片
    @Nullable
    @Override public TextView getDesView() { return itemView.findViewById(R.id.adDes); } // 描述
    @Override public int getLayoutId() { return R.layout.layout_theme_list_ad_custom_style; } // 布局
    @Override public @NonNull View getContentView() { return getSubtitleView(); } // 子标题即内容区
    /**
     * Both this and getSubtitleView return null, so the base class gets no empty placeholder image
     * or subtitle view from this layout.
     */
    @Nullable
    @Override public ImageView getEmptyImageView() { return null; } // 空占位图
    @Nullable
    @Override public TextView getSubtitleView() { return null; } // 子标题
}
