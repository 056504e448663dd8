package com.fenmevik.data;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.fenmevik.data.ThumbnailContract.ChannelsTable;
import com.fenmevik.data.ThumbnailContract.EventsTable;
import com.fenmevik.data.ThumbnailContract.MediaTable;
import com.fenmevik.data.ThumbnailContract.SourcesTable;
import com.fenmevik.data.ThumbnailContract.VodTable;
import com.fenmevik.media.MetadataRetriever;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Utilities for loading thumbnails.
 */
public class ThumbnailLoader {

    /** Defines the domain in which a thumbnail is requested. */
    public static class ThumbnailDomain {
        public static final int IMAGE_DOMAIN = 1;
        public static final int VIDEO_DOMAIN = 2;
        public static final int AUDIO_DOMAIN = 3;
        public static final int FILE_DOMAIN = 4;
        public static final int PLAYLIST_DOMAIN = 5;
    }

    /** Defines the supported thumbnail aspect ratios. */
    public static class AspectRatio {
        /** No particular aspect ratio. */
        public static final float ASPECT_UNSPECIFIED = 0f;
        public static final float ASPECT_SQUARE = 1.0f;
        public static final float ASPECT_4_3 = 4f / 3f;       // 1.3333 (for landscape)
        public static final float ASPECT_3_4 = 3f / 4f;       // 0.75 (for portrait)
        public static final float ASPECT_2_3 = 2f / 3f;       // 0.6667 (for portrait)
        public static final float ASPECT_3_2 = 3f / 2f;       // 1.5 (for landscape)
    }

    private static final String TAG = "O000O0o0";
    private static final boolean DEBUG = false;
    private static final int DEFAULT_VIDEO_TIME_US = 10000000;
    private static final float ASPECT_EPSILON = 1e-07f;
    private static final int MAX_STREAM_BYTES = 30 * 1024 * 1024;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 5000;

    private static final String SCHEME_FILE = "file://";

    private final ContentResolver contentResolver;

    /**
     * Creates a new ThumbnailLoader which queries a {@link ContentResolver}.
     *
     * @param context The context to use to query.
     */
    public ThumbnailLoader(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Loads the thumbnail of a content ID and scales it to the requested size.
     *
     * @param thumbnailDomain The desired domain as defined in {@link ThumbnailDomain} constants.
     * @param id The content ID.
     * @param width the requested width
     * @param height the requested height
     * @param crop whether to crop the result
     * @return the thumbnail
     */
    public Bitmap loadThumbnailById(int thumbnailDomain, long id, int width, int height, boolean crop) {
        return loadThumbnail(buildThumbnailUri(thumbnailDomain, id), width, height, crop);
    }

    /**
     * Loads the thumbnail from a Uri and scales it to the requested size.
     *
     * @param uri the Uri to load the thumbnail from
     * @param width the requested width
     * @param height the requested height
     * @param crop whether to crop the result
     * @return the thumbnail
     */
    public Bitmap loadThumbnail(Uri uri, int width, int height, boolean crop) {
        try {
            // The aspect ratio 0 disables the aspect branch in resizeBitmapWithAspect.
            return loadThumbnailWithAspect(uri, width, height, crop, 0, false, false);
        } catch (FileNotFoundException e) {
            /*
             * Ignore. The method is declared to throw it, but
             * {@code loadThumbnailWithAspect} does not do so.
             */

            return null;
        }
    }

    /**
     * Loads the thumbnail from a Uri and scales it to the requested size.
     *
     * @param uri The Uri to load the thumbnail from.
     * @param width The requested width.
     * @param height The requested height.
     * @param crop Whether to crop the result.
     * @param aspectRatio The desired aspect ratio for the thumbnail.
     * @param aspectCrop Whether to flip the aspect ratio to follow the picture's orientation.
     * @param reverseOrientation Whether to keep the requested aspect ratio unchanged.
     *
     * @return the thumbnail
     *
     * @exception FileNotFoundException
     */
    public Bitmap loadThumbnailWithAspect(Uri uri, int width, int height, boolean crop, float aspectRatio,
            boolean aspectCrop, boolean reverseOrientation) throws FileNotFoundException {
        Bitmap bitmap = decodeFromUri(uri, width, height);
        return bitmap != null ? resizeBitmapWithAspect(bitmap, width, height, crop, aspectRatio, aspectCrop,
                reverseOrientation) : null;
    }

    /**
     * Load image from Uri.
     *
     * @param uri the image's Uri
     * @param width the requested width
     * @param height the requested height
     * @return the output Bitmap
     */
    public Bitmap decodeFromUri(Uri uri, int width, int height) {
        try {
            System.currentTimeMillis();
            // openFileDescriptor can throw FileNotFoundException, which is an IOException, so a
            // missing URI leads to null rather than an exception. If decoding throws, imageFd is
            // not closed.
            ParcelFileDescriptor imageFd = contentResolver.openFileDescriptor(uri, "r");
            Bitmap bitmap = decodeFileDescriptorSized(imageFd, width, height);
            imageFd.close();
            return bitmap;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Construct a Uri that may be used to query a thumbnail given the content ID.
     *
     * @param domain The lookup domain.
     * @param id The content ID that contains the thumbnail.
     *
     * @return the lookup Uri
     */
    public static Uri buildThumbnailUri(int domain, long id) {
        Uri base = null;
        switch (domain) {
            case ThumbnailDomain.IMAGE_DOMAIN:
                base = Uri.withAppendedPath(MediaTable.CONTENT_URI, Long.toString(id));
                break;
            case ThumbnailDomain.VIDEO_DOMAIN:
                base = Uri.withAppendedPath(EventsTable.CONTENT_URI, Long.toString(id));
                break;
            case ThumbnailDomain.AUDIO_DOMAIN:
                base = Uri.withAppendedPath(ChannelsTable.CONTENT_URI, Long.toString(id));
                break;
            case ThumbnailDomain.FILE_DOMAIN:
                base = Uri.withAppendedPath(VodTable.CONTENT_URI, Long.toString(id));
                break;
            case ThumbnailDomain.PLAYLIST_DOMAIN:
                base = Uri.withAppendedPath(SourcesTable.CONTENT_URI, Long.toString(id));
                break;
            default:
                // Callers such as loadThumbnailById pass this null straight to the resolver.
                Log.e(TAG, "Unsupported thumbnail domain " + domain);
                return null;
        }
        return base;
    }

    /** Opens the image stream (possibly more than once) and chooses the sample size. */
    private abstract static class ThumbnailStreamSource {
        private final int mSize;

        public ThumbnailStreamSource() {
            mSize = 0;
        }

        public ThumbnailStreamSource(int size) {
            mSize = size;
        }

        public int computeSampleSize(int width, int height) {
            // Sample by the shorter side
            final boolean landscape = (width > height);
            // The sample size is the shorter image side divided by the requested size, so
            // 3000x2000 with mSize 500 gives 4. If mSize is 0, this returns 0, meaning no
            // subsampling, and avoids dividing by zero.
            return mSize == 0 ? 0 : (landscape ? height / mSize : width / mSize);
        }

        public abstract InputStream openStream() throws IOException;
    }

    /**
     * Scales a bitmap to the requested size.
     *
     * @param source The source to use.
     * @param width The requested width.
     * @param height The requested height.
     * @param crop Whether to crop the result (useful for thumbnails).
     *
     * @return the scaled bitmap
     */
    public static Bitmap resizeBitmap(Bitmap source, int width, int height, boolean crop) {
        return resizeBitmapWithAspect(source, width, height, crop, 0, false, false);
    }

    /**
     * Scales a bitmap to the requested size, optionally cropping it to an aspect ratio.
     *
     * @param source The source to use.
     * @param width The requested width.
     * @param height The requested height.
     * @param crop Whether to crop the result (useful for thumbnails).
     * @param aspectRatio The desired aspect ratio for the thumbnail.
     * @param cropAspect Whether to flip the aspect ratio to follow the picture's orientation.
     * @param reverseOrientation Whether to keep the requested aspect ratio unchanged.
     *
     * @return the scaled bitmap
     */
    public static Bitmap resizeBitmapWithAspect(Bitmap source, int width, int height,
            boolean crop, float aspectRatio, boolean cropAspect,
            boolean reverseOrientation) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        float requestRatio = (float) width / height;
        float targetRatio = requestRatio;
        // Aspect handling applies only when width / height equals aspectRatio within
        // ASPECT_EPSILON. For example, 400x300 with ASPECT_4_3 matches, while 400x400 with
        // ASPECT_4_3 does not and keeps the plain request ratio. A match also forces crop on.
        if (aspectRatio != 0 &&
                Math.abs(requestRatio - aspectRatio) < ASPECT_EPSILON) {
            targetRatio = adjustAspectRatio(srcWidth, srcHeight, aspectRatio, cropAspect, reverseOrientation);
            crop = true;
        }

        if (crop) {
            int dstWidth = srcWidth;
            int dstHeight = srcHeight;
            // The crop keeps the full extent of the side that is short relative to the target
            // ratio. For example, a 1000x500 source (ratio 2.0) with a target of 1.5 gives
            // dstWidth = 750 and keeps all 500 rows.
            if (srcWidth / (float) srcHeight > targetRatio) {
                dstWidth = (int) (srcHeight * targetRatio);
            } else {
                dstHeight = (int) (srcWidth / targetRatio);
            }
            // Crop bitmap from centered region
            int x = (srcWidth - dstWidth) / 2;
            int y = (srcHeight - dstHeight) / 2;
            source = Bitmap.createBitmap(source, x, y, dstWidth, dstHeight);

            srcWidth = dstWidth;
            srcHeight = dstHeight;

            // In case crop bitmap is still larger than desired size
            final boolean downscale = width < srcWidth || height < srcHeight;
            if (downscale) {
                int newTargetWidth = width;
                int newTargetHeight = height;
                if (aspectRatio != 0) {
                    // Was the original crop driven by shortest width or height?
                    if (requestRatio < targetRatio) {
                        newTargetHeight = Math.round(newTargetWidth / targetRatio);
                    } else {
                        newTargetWidth = Math.round(newTargetHeight * targetRatio);
                    }
                }
                // Need to further scale down composite size
                source = Bitmap.createScaledBitmap(source, newTargetWidth, newTargetHeight,
                        true /* filter */);
            }
        } else {
            // Fit to target box
            boolean widthIsLarger = (long) srcWidth * height >= (long) srcHeight * width;
            if (widthIsLarger) {
                // This reassigns the requested size so that the source side that is longer
                // relative to the box fills it and the aspect ratio is kept. For example, a
                // 2000x1000 source in a 400x400 box gives 400x200. The integer multiply can
                // overflow for very large products.
                height = srcHeight * width / srcWidth;
            } else {
                width = srcWidth * height / srcHeight;
            }
            // This also scales up whenever either source side is at least the fitted size. The
            // source is returned untouched only when both sides are strictly smaller.
            if (srcWidth >= width || srcHeight >= height) {
                // Scale to the fitted size.
                source = Bitmap.createScaledBitmap(source, width, height, true /* filter */);
            }
        }

        return source;
    }

    /**
     * Create a video thumbnail for a video. May return null if the video is
     * corrupt or the format is not supported.
     *
     * @param filePath the video file path
     * @param headers The request headers, may be null.
     * @param requestedWidth the requested thumbnail size
     *
     * @return the video thumbnail
     */
    public static Bitmap createVideoThumbnail(String filePath, final Map<String, String> headers,
            int requestedWidth) {
        // A null headers map is replaced with an empty one before it is handed to the retriever.
        final Map<String, String> saveHeaders = null == headers ? new HashMap<String, String>(1) : headers;
        MetadataRetriever retriever = null;
        Bitmap bitmap = null;
        try {
            retriever = new MetadataRetriever();

            if (filePath.startsWith(SCHEME_FILE)) {
                filePath = filePath.substring(SCHEME_FILE.length());
            }
            retriever.setDataSource(filePath, saveHeaders);
            bitmap = extractVideoFrame(requestedWidth, retriever);
        } catch (Exception ex) {
            Log.d(TAG, "Unable to fetch thumbnail for video " + filePath + " : " + ex.getMessage());
        } finally {
            // The retriever is released even when setDataSource or frame extraction fails.
            if (retriever != null) {
                retriever.release();
            }
        }

        return bitmap;
    }

    /**
     * Create a video thumbnail for a video. May return null if the video is
     * corrupt or the format is not supported.
     *
     * @param filePath the video file path
     * @param requestedWidth the requested thumbnail size
     * @return the video thumbnail
     */
    public static Bitmap createVideoThumbnailSimple(String filePath, int requestedWidth) {
        return createVideoThumbnail(filePath, new HashMap<String, String>(), requestedWidth);
    }

    /**
     * Extract one video frame from the video.
     *
     * @param requestedWidth the requested thumbnail size
     * @param retriever the retriever holding the video
     * @return the scaled frame, or null
     */
    public static Bitmap extractVideoFrame(int requestedWidth, MetadataRetriever retriever) {
        System.currentTimeMillis();
        Bitmap frame = null;
        if (null != retriever) {
            long timeUs = pickVideoFrameTime(retriever);

            try {
                // The second argument 2 is a retriever option whose meaning is defined in
                // MetadataRetriever. If it yields no frame, the call falls back to time 0.
                frame = retriever.getFrameAtTime(timeUs, 2);
                if (frame == null) {
                    // Fall back to the first frame.
                    frame = retriever.getFrameAtTime(0L);
                }
            } catch (Exception ex) {
                Log.d(TAG, "Unable to fetch thumbnail for video : " + ex.getMessage());
            }
        }

        /*
         * Scale the bitmap to the requested size.
         */

        if (frame != null) {
            frame = extractThumbnail(frame, requestedWidth);
        }
        return frame;
    }

    /**
     * Pick a video frame time offset, given metadata. The offset is 10% of the
     * total video duration. If no duration information exists, or that offset is
     * shorter, then 10 seconds is chosen.
     *
     * @param retriever The video metadata, never null
     *
     * @return the chosen frame time offset
     */
    public static long pickVideoFrameTime(MetadataRetriever retriever) {
        long timeUs = DEFAULT_VIDEO_TIME_US;
        final String duration =
                retriever.extractMetadata(9);
        if (duration != null) {
            try {
                // The metadata key 9 is taken as the duration in milliseconds. Multiplying by 1000
                // and then dividing by 10 gives 10% of it in microseconds. For example, "600000"
                // (ten minutes) gives 60,000,000 µs, which is 60 s.
                timeUs = duration.length() > 0 ? (Long.parseLong(duration) * 1000) / 10 : 10000000;
            } catch (Exception ex) {
                timeUs = DEFAULT_VIDEO_TIME_US;
            }
        }

        /*
         * If the timeUs < DEFAULT_VIDEO_TIME_US, we just use DEFAULT_VIDEO_TIME_US.
         * But we still have risk that if total
         * video duration is too short, we can't get an available frame.
         */

        if (timeUs < DEFAULT_VIDEO_TIME_US) {
            timeUs = DEFAULT_VIDEO_TIME_US;
        }

        return timeUs;
    }

    /**
     * This is the thumbnail for a picture.
     *
     * @param filePath the file path of the picture
     * @param requestedWidth the requested size for the thumbnail
     *
     * @return the thumbnail for the picture
     *
     * @exception FileNotFoundException
     */
    public static Bitmap createImageThumbnailSimple(String filePath, int requestedWidth)
            throws FileNotFoundException {
        return createImageThumbnail(filePath, new HashMap<String, String>(), requestedWidth);
    }

    /**
     * This is the thumbnail for a picture.
     *
     * @param filePath the file path/URL of the picture
     * @param headers The request headers, may be null.
     * @param requestedWidth the requested size for the thumbnail
     *
     * @return the thumbnail for the picture
     *
     * @exception FileNotFoundException
     */
    public static Bitmap createImageThumbnail(String filePath,
            final Map<String, String> headers, int requestedWidth) throws FileNotFoundException {
        return createImageThumbnailSized(filePath, headers, requestedWidth, -1);
    }

    /**
     * This is the thumbnail for a picture that was also rotated properly.
     *
     * @param filePath the file path/URL of the picture
     * @param headers the request headers, may be null.
     * @param requestedWidth the requested size for the thumbnail
     * @param requestedOrientation the requested orientation, set this to -1 to
     *            use the EXIF orientation, otherwise, set an orientation in
     *            degrees, i.e. 0, 90, 180, or 270
     *
     * @return the thumbnail for the picture
     *
     * @exception FileNotFoundException
     */
    public static Bitmap createImageThumbnailSized(String filePath,
            final Map<String, String> headers, int requestedWidth, int requestedOrientation)
            throws FileNotFoundException {
        // A width of 0 or less would break the sample-size and scaling arithmetic, so it yields
        // null immediately.
        if (requestedWidth <= 0) {
            return null;
        }

        System.currentTimeMillis();
        Bitmap bitmap = null;

        // Anything but a local path is loaded through its URL.
        if (!filePath.startsWith("/") && !filePath.startsWith(SCHEME_FILE)) {
            try {
                final URL imageUrl = new URL(filePath);
                bitmap = decodeFromStream(new ThumbnailStreamSource(requestedWidth) {
                    @Override
                    public InputStream openStream() throws IOException {
                        URLConnection con = imageUrl.openConnection();
                        applyRequestOptions(con, headers);
                        return con.getInputStream();
                    }
                });
            } catch (IOException ex) {
                Log.d(TAG, "Unable to fetch thumbnail for picture " + filePath, ex);
                throw (FileNotFoundException) new FileNotFoundException(
                        "Network error while fetching thumbnail for picture").initCause(ex);
            } catch (Exception ex) {
                Log.d(TAG, "Unable to fetch thumbnail for picture " + filePath, ex);
            }
            if (bitmap != null) {
                bitmap = extractThumbnailWithRotation(bitmap, requestedWidth,
                        requestedOrientation == -1 ? getExifOrientation(filePath)
                                : requestedOrientation);
            }
        } else {
            bitmap = decodeLocalFile(filePath, requestedWidth);
            if (bitmap != null) {
                bitmap = extractThumbnailWithRotation(bitmap, requestedWidth,
                        requestedOrientation == -1 ? getExifOrientation(filePath)
                                : requestedOrientation);
            }
        }

        return bitmap;
    }

    /**
     * Decodes the image behind a URL and returns the Bitmap if it succeeded.
     * Local paths starting with "/" are turned into file URLs.
     *
     * @param filePath the path or URL of the image
     * @param reqSize the request size
     * @param lastModified caller sends a long[1] to get the last modified time
     *            in lastModified[0].
     * @return the thumbnail
     */
    public static Bitmap decodeNetworkImage(String filePath, int reqSize, long[] lastModified) {
        Bitmap thumbnail = null;
        System.currentTimeMillis();
        if (filePath.startsWith("/")) {
            filePath = SCHEME_FILE + filePath;
        }
        final String imageUri = filePath;
        HttpURLConnection conn = null;
        InputStream input = null;
        try {
            final URL imageUrl = new URL(filePath);
            // Do a file:/ for local file on the device, otherwise,
            // use a regular http implementation.
            final URLConnection con = imageUrl.openConnection();
            if (con instanceof HttpURLConnection) {
                conn =  (HttpURLConnection) con;
            }
            con.setConnectTimeout(CONNECT_TIMEOUT_MS);
            con.setReadTimeout(READ_TIMEOUT_MS);
            input = con.getInputStream();
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            int imgWidth = options.outWidth;
            int imgHeight = options.outHeight;
            input.close();

            // Disconnect from the first request and open a new one for the actual decode.
            if (null != conn) {
                conn.disconnect();
                conn = null;
            }

            if (imgWidth <= 0 || imgHeight <= 0) {
                Log.w(TAG, "Unable to measure image " + imageUri);
                return null;
            }

            final URLConnection decodeCon = imageUrl.openConnection();
            if (decodeCon instanceof HttpURLConnection) {
                conn = (HttpURLConnection) decodeCon;
            }
            decodeCon.setConnectTimeout(CONNECT_TIMEOUT_MS);
            decodeCon.setReadTimeout(READ_TIMEOUT_MS);
            // Redirects are disabled for this connection only.
            if (null != conn) {
                conn.setInstanceFollowRedirects(false);
            }
            // The value is written only into a one-element array. It is read before
            // getInputStream, and reading it there triggers the connection.
            if (lastModified != null && lastModified.length == 1) {
                lastModified[0] = decodeCon.getLastModified();
            }
            input = decodeCon.getInputStream();
            // This is the shorter side divided by reqSize, so a reqSize of 0 throws, and the outer
            // catch returns null.
            final int imgSize = imgWidth > imgHeight ? imgHeight / reqSize : imgWidth / reqSize;
            if (imgSize > 1) {
                options.inJustDecodeBounds = false;
                options.inSampleSize = imgSize;
                thumbnail = BitmapFactory.decodeStream(input, null, options);
            } else {
                thumbnail = BitmapFactory.decodeStream(input);
            }

            return thumbnail != null ? extractThumbnailWithRotation(thumbnail, reqSize,
                    getExifOrientation(filePath)) : thumbnail;

        } catch (Exception e) {
            Log.d(TAG, "Unable to fetch thumbnail for picture " + imageUri + " : " + e.getMessage());
        } finally {
            if (null != conn) {
                conn.disconnect();
            }

            if (null != input) {
                try {
                    input.close();
                } catch (Exception ex) {
                    Log.e(TAG, "Exception found when close in", ex);
                }
            }
        }

        return null;
    }

    public static void applyRequestOptions(URLConnection con,
            final Map<String, String> headers) {
        if (null != headers) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                con.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // Timeouts are set after the custom headers, so every connection gets them regardless of
        // which headers were passed.
        con.setConnectTimeout(CONNECT_TIMEOUT_MS);
        con.setReadTimeout(READ_TIMEOUT_MS);
    }

    private static Bitmap decodeLocalFile(String filePath, int requestedWidth)
            throws FileNotFoundException {
        final String filePathRef = filePath.startsWith(SCHEME_FILE)
                ? filePath.substring(SCHEME_FILE.length()) : filePath;
        try {
            return decodeFromStream(new ThumbnailStreamSource(requestedWidth) {
                @Override
                public InputStream openStream() throws IOException {
                    return new FileInputStream(filePathRef);
                }
            });
        } catch (IOException e) {
            Log.e(TAG, "Unable to fetch thumbnail for picture " + filePath, e);
            return null;
        }
    }

    /**
     * Decodes a bitmap in two passes: first the bounds, then the sampled image.
     *
     * @param source the source to be opened more than once
     *
     * @return the Bitmap decoded from the stream source
     *
     * @exception IOException
     */
    private static Bitmap decodeFromStream(ThumbnailStreamSource source) throws IOException {
        if (null == source) {
            return null;
        }
        InputStream in = source.openStream();
        if (null == in) {
            return null;
        }
        // available() is only an estimate, and network streams may report 0, so this limit
        // reliably rejects only sources that report their size, such as files and byte arrays.
        if (in.available() > MAX_STREAM_BYTES) {
            // Skip streams with more than 30 MB available.
            in.close();
            return null;
        }

        try {
            /*
             * Do a 2-step pass. Just read the options and calculate the size later.
             */

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            int imgWidth = options.outWidth;
            int imgHeight = options.outHeight;
            if (imgWidth <= 0 || imgHeight <= 0) {
                Log.w(TAG, "Unable to measure image");
                return null;
            }
            int imgSize = source.computeSampleSize(imgWidth, imgHeight);

            // Do 2-step with a reset.
            in.close();
            in = source.openStream();
            options.inJustDecodeBounds = false;
            // BitmapFactory treats values up to 1 as no sampling, so 0 and 1 both decode at full
            // size. Larger values are decoder hints, and the decoder may round them down to a
            // power of two.
            options.inSampleSize = (imgSize <= 1) ? 0 : imgSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            if (in instanceof FileInputStream) {
                // Decode local files through their file descriptor
                return BitmapFactory.decodeFileDescriptor(
                        ((FileInputStream) in).getFD(), null, options);
            } else {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Decodes the picture embedded in an audio file.
     *
     * @param requestedWidth the requested width for the thumbnail
     * @param retriever the retriever holding the audio
     *
     * @return the Bitmap
     */
    public static Bitmap createAudioAlbumThumbnail(int requestedWidth,
            MetadataRetriever retriever) {
        Bitmap bitmap = null;
        if (null != retriever) {
            try {
                final byte[] pictureBytes =
                        retriever.getEmbeddedPicture();
                if (null != pictureBytes) {
                    bitmap = decodeFromStream(new ThumbnailStreamSource(requestedWidth) {
                        @Override
                        public InputStream openStream() throws IOException {
                            return new ByteArrayInputStream(pictureBytes);
                        }
                    });
                }
            } catch (Exception ex) {
                Log.d(TAG, "Unable to fetch thumbnail for audio", ex);

            }
        }

        return bitmap != null ? extractThumbnail(bitmap, requestedWidth) : bitmap;
    }

    /**
     * The thumbnail for audio file. May return null if the audio file does not
     * have a thumbnail.
     *
     * @param filePath the file path of the audio
     * @param requestedWidth a suggestion to the thumbnail creation
     *
     * @return the thumbnail for the audio track
     */
    public static Bitmap createAudioThumbnailSimple(String filePath, int requestedWidth) {
        return createAudioThumbnail(filePath, new HashMap<String, String>(), requestedWidth);
    }

    /**
     * The thumbnail for audio file. May return null if the audio file does not
     * have a thumbnail.
     *
     * @param filePath the file path of the audio
     * @param headers The request headers, may be null.
     * @param requestedWidth a suggestion to the thumbnail creation
     *
     * @return the thumbnail for the audio track
     */
    public static Bitmap createAudioThumbnail(String filePath,
            Map<String, String> headers, int requestedWidth) {
        MetadataRetriever retriever = null;
        Bitmap bitmap = null;
        try {
            retriever = new MetadataRetriever();
            if (null == headers) {
                headers = new HashMap<String, String>(1);
            }
            // The caller's map is modified here, because the header is added to the map that was
            // passed in.
            headers.put("X-Use-Sf", "1");
            if (filePath.startsWith(SCHEME_FILE)) {
                filePath = filePath.substring(SCHEME_FILE.length());
            }
            retriever.setDataSource(filePath, headers);
            bitmap = createAudioAlbumThumbnail(requestedWidth, retriever);
        } catch (Exception ex) {
            Log.d(TAG, "Unable to fetch thumbnail for audio " + filePath + " : " + ex.getMessage());
        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }

        return bitmap;
    }

    /**
     * Scales a bitmap so that its shorter side matches the given size.
     *
     * @param source original bitmap source
     * @param size size of the thumbnail
     *
     * @return the thumbnail extract
     */
    public static Bitmap extractThumbnail(Bitmap source, int size) {
        return extractThumbnailWithRotation(source, size, 0);
    }

    public static Bitmap extractThumbnailWithRotation(Bitmap source, int size, int rotation) {
        int oldWidth = source.getWidth();
        int oldHeight = source.getHeight();

        final int height;
        final int width;
        if (size <= 0) {
            return null;
        }
        // The shorter side is scaled to size and the longer side follows proportionally. For
        // example, 1600x1200 with size 300 gives 400x300. A source already within size is returned
        // as-is only when no rotation is needed.
        if (oldWidth > oldHeight) {
            if (oldHeight <= size) {
                if (rotation == 0) {
                    return source;
                } else {
                    height = oldHeight;
                }
            } else {
                height = size;
            }
            width = oldWidth * height / oldHeight;
        } else {
            if (oldWidth <= size) {
                if (rotation == 0) {
                    return source;
                } else {
                    width = oldWidth;
                }
            } else {
                width = size;
            }
            height = oldHeight * width / oldWidth;
        }

        Bitmap ret = null;
        if (rotation == 0) {
            ret = Bitmap.createScaledBitmap(source, width, height, true);
        } else {
            final Matrix matrix = new Matrix();
            float scaleW = width / (float) source.getWidth();
            float scaleH = height / (float) source.getHeight();
            matrix.setScale(scaleW, scaleH);
            // The rotation pivots on the centre of the scaled size. createBitmap then translates
            // the rotated result to the origin, so a 90° turn swaps the output's width and height.
            matrix.postRotate(rotation, width / 2, height / 2);
            ret = Bitmap.createBitmap(source, 0, 0, oldWidth, oldHeight, matrix, true);
        }
        return ret;
    }

    /**
     * Create a thumbnail from a file descriptor.
     *
     * @param descriptor the file descriptor of the image
     * @param pictureSize the requested size
     * @return the decoded bitmap, or null
     */
    public static Bitmap decodeFileDescriptor(final ParcelFileDescriptor descriptor, int pictureSize) {
        try {
            return decodeFromStream(new ThumbnailStreamSource(pictureSize) {
                @Override
                public InputStream openStream() throws IOException {
                    // Seeking back to offset 0 is required on each open, because the first decode
                    // pass has already advanced the shared descriptor.
                    descriptor.seekTo(0);
                    return new FileInputStream(descriptor.getFileDescriptor());
                }
            });
        } catch (IOException ex) {
            Log.e(TAG, "Unable to decode image", ex);
            return null;
        }
    }

    /**
     * Create a thumbnail from a file descriptor.
     *
     * @param descriptor the file descriptor of the image
     * @param width the requested width
     * @param height the requested height
     * @return the decoded bitmap, or null
     */
    private Bitmap decodeFileDescriptorSized(final ParcelFileDescriptor descriptor, final int width,
            final int height) {
        // An empty file is rejected before any read. Note that getStatSize returns -1 for
        // descriptors that are not files, so those still go ahead.
        if (descriptor.getStatSize() == 0) {
            // Nothing to decode from an empty file.
            return null;
        }

        try {
            return decodeFromStream(new ThumbnailStreamSource() {
                @Override
                public InputStream openStream() throws IOException {
                    descriptor.seekTo(0);
                    return new FileInputStream(descriptor.getFileDescriptor());
                }

                @Override
                public int computeSampleSize(int imgWidth, int imgHeight) {
                    // For both sides to stay at least the requested size, the smaller of the two
                    // per-side factors is used. For example, 4000x3000 requested at 800x800 gives
                    // min(5, 3) = 3. A width or height of 0 here throws ArithmeticException, which
                    // the catch below turns into null.
                    return Math.min(imgWidth / width, imgHeight / height) /* scale to requested size */;
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "Unable to decode image, width=" + width + " height=" + height, ex);
            return null;
        }
    }

    /**
     * Returns the rotation in degrees from the EXIF data of a local file URI;
     * any other URI gives 0.
     *
     * @param filePath the URI of the picture
     * @return the rotation in degrees
     */
    public static int getExifOrientation(String filePath) {
        Uri uri = Uri.parse(filePath);
        String scheme = uri.getScheme();
        // Only file: URIs are inspected. Plain paths have no scheme and so fall through to 0.
        if (scheme != null && scheme.equals(ContentResolver.SCHEME_FILE)) {
            try {
                String path = uri.getPath();
                ExifInterface exif = new ExifInterface(path);
                // Orientation values with flips, and missing tags, map to 0 degrees.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (Exception e) {
                return 0;
            }
        }

        Log.i(TAG, "getPictureOrientation: not local uri: " + filePath);
        return 0;
    }

    /**
     * Adjusts a photo's aspect ratio to its orientation.
     *
     * @param srcWidth source picture's width
     * @param srcHeight source picture's height
     * @param requestRatio requested aspect ratio
     * @param reverseOrientation flag to indicate whether to flip the given ratio
     *            to the picture's orientation
     * @param adjust flag that, when set, keeps the requested ratio unchanged
     *
     * @return the aspect ratio against the actual orientation of the picture
     */
    public static float adjustAspectRatio(int srcWidth, int srcHeight, float requestRatio,
            boolean reverseOrientation, boolean adjust) {
        float targetRatio = requestRatio;
        if (!adjust) {
            if (srcHeight > srcWidth) {
                // Ratios are compared with ==, which holds only when the caller passes the
                // AspectRatio constant itself. A ratio computed another way, such as 0.75f from
                // 300f / 400f, may differ in the last bit and is then returned unchanged.
                if (requestRatio == AspectRatio.ASPECT_3_4
                        || requestRatio == AspectRatio.ASPECT_2_3
                        || requestRatio == AspectRatio.ASPECT_SQUARE) {
                    // Already fits a portrait picture.
                } else if (requestRatio == AspectRatio.ASPECT_4_3) {
                    if (reverseOrientation) {
                        targetRatio = AspectRatio.ASPECT_3_4;
                    }
                } else if (requestRatio == AspectRatio.ASPECT_3_2) {
                    if (reverseOrientation) {
                        targetRatio = AspectRatio.ASPECT_2_3;
                    }
                }
            } else {
                if (requestRatio == AspectRatio.ASPECT_4_3
                        || requestRatio == AspectRatio.ASPECT_3_2
                        || requestRatio == AspectRatio.ASPECT_SQUARE) {
                    // Already fits a landscape picture.
                } else if (requestRatio == AspectRatio.ASPECT_3_4) {
                    // Under the swapped parameter names, the flag passed as reverseOrientation is
                    // the caller's cropAspect and the flag passed as adjust is the caller's
                    // reverseOrientation. A 3:4 request on a landscape picture becomes 4:3 only
                    // when that first flag is set.
                    if (reverseOrientation) {
                        targetRatio = AspectRatio.ASPECT_4_3;
                    }
                } else if (requestRatio == AspectRatio.ASPECT_2_3) {
                    if (reverseOrientation) {
                        targetRatio = AspectRatio.ASPECT_3_2;
                    }
                }
            }
        }

        return targetRatio;
    }
}
