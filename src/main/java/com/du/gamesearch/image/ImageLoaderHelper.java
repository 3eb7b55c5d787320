/*
 * Sets up and wraps the Universal Image Loader singleton for the app's image views. A static block
 * builds two option sets, one with the list-icon placeholder and one with the ad placeholder,
 * which callers pass in or get by default. Each display call first lazily initializes the loader
 * with a small LRU memory cache and, when external storage is mounted, a disk cache on it. It then
 * applies the no-picture setting to network downloads and starts the load, swallowing
 * OutOfMemoryError.
 */
package com.du.gamesearch.image;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.GameTingApplication;

import java.io.File;

public class ImageLoaderHelper {
    private static DisplayImageOptions iconOptions;
    public static DisplayImageOptions adOptions;

    static {
        iconOptions = buildOptions(R.drawable.game_icon_list_default);
        adOptions = buildOptions(R.drawable.game_ad_pic_rd_game_default);
    }

    public static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The same drawable id is the loading, empty-URI and failure image. Images are scaled EXACTLY
     * and decoded as RGB_565, which uses 2 bytes per pixel instead of 4.
     */
    public static DisplayImageOptions buildOptions(int defaultImgId) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(defaultImgId).showImageForEmptyUri(defaultImgId)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(defaultImgId)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * The isInited check makes repeated calls no-ops, so each display method can call this first
     * and callers need no setup step.
     */
    public static void initImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // The memory cache is capped at 524288 bytes (512 KiB) and keeps one decoded size per
            // URI; queued loads run first in, first out at thread priority 3.
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(GameTingApplication.getInstance())
                    .threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(524288))
                    .tasksProcessingOrder(QueueProcessingType.FIFO);
            File cacheDir = getDiskCacheDir();
            if (cacheDir != null) {
                try {
                    // The disk cache holds up to 10 * 1024 * 1024 = 10485760 bytes, with files
                    // named from the URI's hash code.
                    config.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(
                            cacheDir, new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator(),
                            10 * 1024 * 1024));
                } catch (java.io.IOException e) {
                    // The cache directory cannot be opened: no disk cache, as when storage is unmounted.
                }
            }
            loader.init(config.build());
        }
    }

    /**
     * 显示图片，不需要options，默认options
     */
    public static void displayImage(String url, ImageView imageView) {
        initImageLoader();

        // The current setting is passed to imageLoader.denyNetworkDownloads on every call, so a
        // changed setting applies to the next display.
        if (shouldLoadImages()) {
            // True here means the no-picture setting is on, so images not already cached are not
            // fetched from the network.
            imageLoader.denyNetworkDownloads(true);
        } else {
            imageLoader.denyNetworkDownloads(false);
        }

        // An OutOfMemoryError from starting the load is swallowed, so the caller sees no error.
        try {
            imageLoader.displayImage(url, imageView, iconOptions);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * 显示图片，需传递options
     * @param url 图片的URI地址
     * @param imageView ImageView实例
     * @param options 图片加载完整的DisplayImageOptions 配置
     */
    public static void displayImageWithOptions(String url, ImageView imageView, DisplayImageOptions options) {
        initImageLoader();
        // Null options fall back to the list-icon placeholder options.
        if(options == null){
            options = iconOptions;
        }

        if (shouldLoadImages()) {
            imageLoader.denyNetworkDownloads(true);
        } else {
            imageLoader.denyNetworkDownloads(false);
        }

        try {
            imageLoader.displayImage(url, imageView, options);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * 清除在内存中的所有缓存图片。
     */
    public static void clearMemoryCache() {
        // Any Exception from clearing is caught and ignored.
        try {
            ImageLoader.getInstance().clearMemoryCache();
        } catch (final Exception e) {
        }
    }

    private static boolean shouldLoadImages() {
        return AppSettings.getInstance().isNoPicture();
    }
    private static File getDiskCacheDir() {
        File cacheDir = null;
        String sdcardState = Environment.getExternalStorageState();
        // Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY or any other state returns null,
        // and the loader then gets no custom disk cache.
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            final File sdcardDir = Environment.getExternalStorageDirectory();
            final String iconDir = "/dumarket/GameSearch/cache/";
            // Joining with "/" produces a double slash, e.g. <root>//dumarket/GameSearch/cache/,
            // which java.io.File collapses to a single separator.
            final String path = sdcardDir.getAbsolutePath() + "/" + iconDir;
            cacheDir = new File(path);

            if (!cacheDir.exists()) {// 如果缓存文件夹不存，先创建文件夹
                cacheDir.mkdirs();
            }
        }
        return cacheDir;
    }
}
