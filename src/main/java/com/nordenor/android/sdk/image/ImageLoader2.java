package com.nordenor.android.sdk.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nordenor.android.sdk.net.Request;
import com.nordenor.android.sdk.net.RequestError;
import com.nordenor.android.sdk.net.RequestQueue2;
import com.nordenor.android.sdk.net.Response2;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Keeps the pending-request maps and the batch runnable in plain HashMaps with no locking. get()
 * enforces the main thread, and the batch runnable runs on the main Handler.
 */
public class ImageLoader2 {
	
	/**
	 * Interface for the response notifications from the Image loader
	 */
	public interface ImageListener extends Response2.ErrorListener {

		/**
		 * Listens for image responses
		 * @param response ImageContainer that contains the Bitmap and associated 
		 * information about the request that was made
		 * @param isImmediate If true, this method is being called directly from ImageLoader.get()
		 */
		void onResponse(ImageContainer response, boolean isImmediate);
		
	}
	
	/**
	 * Values are looked up and stored under keys from buildCacheKey, so each size and scale type
	 * of one URL has its own entry.
	 */
	public interface ImageCache {
		Bitmap getBitmap(String key);
		void putBitmap(String key, Bitmap bitmap);
	}
	
	
	private final RequestQueue2 requestQueue;
	private int batchDelayMs = 100; // ms
	private final ImageCache imageCache;
	
	/** The main thread Handler used to sync all callbacks so they are posted to the main thread */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	// ========= Batch requests variables ========= //
	/** In-flight requests keyed by cacheKey */
	private final HashMap<String, BatchedRequest> inFlightRequests = new HashMap<String, BatchedRequest>();
	/** Finished requests, sitting in the batch window awaiting delivery */
	private final HashMap<String, BatchedRequest> batchedRequests = new HashMap<String, BatchedRequest>();
	/** Notifies callers of ImageContainers when requests complete */
	private Runnable batchRunnable;
	// ============================================ //
	
	/**
     * Constructs a new ImageLoader.
     * @param queue The RequestQueue to use for making image requests.
     * @param imageCache The cache to use as an L1 cache.
     */
	public ImageLoader2(RequestQueue2 queue, ImageCache imageCache) {
		this.requestQueue = queue;
		this.imageCache = imageCache;
	}
    
    /**
     * Creates a cache key for use with the L1 cache.
     * @param url The URL of the request.
     * @param maxWidth The max-width of the output.
     * @param maxHeight The max-height of the output.
     * @param scaleType The scaleType of the imageView.
     */
    public static String buildCacheKey(String url, int maxWidth, int maxHeight, ScaleType scaleType) {
        // For example, ("a.png", 100, 50, s) gives "#W100#H50#S" + s.ordinal() + "a.png". A null
        // url throws NullPointerException on url.length().
        return new StringBuilder(url.length() + 12).append("#W").append(maxWidth)
                .append("#H").append(maxHeight).append("#S").append(scaleType.ordinal()).append(url)
                .toString();
    }
    
    /**
     * Holds the bitmap of a request together with its URL, cache key and listener.
     */
    public class ImageContainer {

        /** The loaded bitmap, or null while it is not available yet. */
        private Bitmap bitmap;

        private final String requestUrl;

        /** The cache key that was associated with the request */
        private final String cacheKey;

        /** The listener to notify when the bitmap is loaded. */
        private final ImageListener listener;

        public ImageContainer(Bitmap bitmap, String requestUrl,
                String cacheKey, ImageListener listener) {
        	this.bitmap = bitmap;
        	this.requestUrl = requestUrl;
        	this.cacheKey = cacheKey;
        	this.listener = listener;
        }

        /**
         * Returns the bitmap associated with the request URL if it has been loaded, null otherwise.
         */
        public Bitmap getBitmap() {
            return bitmap;
        }

    }

	

	
	/**
	 * Issues a bitmap request with the given URL if that image is not available
	 * in the cache, and returns a bitmap container that contains all of the data
	 * relating to the request.
	 */
	public ImageContainer get(String requestUrl, ImageListener imageListener,
			int maxWidth, int maxHeight) {
		return get(requestUrl, imageListener, maxWidth, maxHeight,	ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * Issues a bitmap request with the given URL if that image is not available
	 * in the cache, and returns a bitmap container that contains all of the data
	 * relating to the request.
	 */
	public ImageContainer get(String requestUrl, ImageListener imageListener,
			int maxWidth, int maxHeight, ScaleType scaleType) {
		// callers must be on the main thread
		checkMainThread();
		
		// Try to look up the request in the cache of remote images. 
		String cacheKey = buildCacheKey(requestUrl, maxWidth, maxHeight, scaleType);
		
		ImageContainer imageContainer;
		// imageCache must be non-null. A null result means a miss and starts or joins a network
		// request.
		Bitmap bitmap = imageCache.getBitmap(cacheKey);
		if (bitmap != null) {
			// Return the cached bitmap.
			imageContainer = new ImageContainer(bitmap, requestUrl, null, null);
			imageListener.onResponse(imageContainer, true);
		} else {
			// no cache found -- we need to create the image request
			imageContainer = new ImageContainer(null, requestUrl, cacheKey, imageListener);
			// The immediate callback with a null bitmap lets the caller show a placeholder.
			// imageListener must not be null on either branch.
			imageListener.onResponse(imageContainer, true);
			
			// identify if there is inFlight request with such cacheKey
			BatchedRequest inFlightRequest = inFlightRequests.get(cacheKey);
			// Requests with the same cache key share one network request. Later callers are only
			// appended and are notified with the first caller's result.
			if (inFlightRequest != null) {
				// A request with the same cache key is already in flight,
				// add the container so it receives the callback when the request is finished.
				inFlightRequest.addContainer(imageContainer);
			} else {
				Request<Bitmap> newRequest = createRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);
				requestQueue.add(newRequest);
				inFlightRequests.put(cacheKey, new BatchedRequest(newRequest, imageContainer));
			}			
		}
		return imageContainer;
	}

	/**
	 * Each request captures its cacheKey, so its response or error is matched back to the right
	 * in-flight entry. RGB_565 decodes at 2 bytes per pixel.
	 */
	protected Request<Bitmap> createRequest(String requestUrl, int maxWidth,
			int maxHeight, ScaleType scaleType,
			final String cacheKey) {
		return new ImageRequest(requestUrl,
		new Response2.ResponseListener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				onImageResponse(cacheKey, response);
			}
		}, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565,
		new Response2.ErrorListener() {
			@Override
			public void onErrorResponse(RequestError error) {
				onImageError(cacheKey, error);
			}
		});
	}

	/**
	 * The bitmap is cached before the in-flight entry is removed. get() calls made after this
	 * point hit the cache and do not start a second request.
	 */
	protected void onImageResponse(String cacheKey, Bitmap response) {
		// put a response into the cache
		imageCache.putBitmap(cacheKey, response);
		
		/* get the BatchedRequest to initiate the list of all ImageContainers
		 * that have performed the images request and schedule a callback 
		 * delivery after a certain delay
		 * */
		BatchedRequest request = inFlightRequests.remove(cacheKey);
		// The entry is null when no request with this key is in flight, and then nothing is
		// scheduled.
		if (request != null) {
			// set the response to the BatchedRequest
			request.responseBitmap = response;
			scheduleBatch(cacheKey, request);
		}
	}
	
	protected void onImageError(String cacheKey, RequestError error) {
		BatchedRequest request = inFlightRequests.remove(cacheKey);
		if (request != null) {
			// set the error to the BatchedRequest
			request.setError(error);
			scheduleBatch(cacheKey, request);
		}
	}
	
	/**
	 * @param request set the {@link BatchedRequest} to batchedRequests to call the callbacks of all {@link ImageContainer}
	 * objects associated with {@link Request} object on who the {@link BatchedRequest} is created
	 */
	private void scheduleBatch(final String cacheKey, BatchedRequest request) {
		// Putting under the same key replaces an earlier entry that is still waiting in the
		// window.
		batchedRequests.put(cacheKey, request);
		// Only one runnable is pending at a time. Completions that arrive within the delay join
		// its batch, and each of them is delivered when it fires.
		if (batchRunnable == null) {
			batchRunnable = new Runnable() {

				@Override
				public void run() {
					// A container with a null listener is skipped. Every other container gets the
					// shared bitmap on success, or the shared error otherwise.
					for (final BatchedRequest br : batchedRequests.values()) {
						for (final ImageContainer container : br.containers) {
							// if it has no listener to notify -- skip it 
							if (container.listener == null) 
								continue;
							
							if (br.getError() == null) {
								container.bitmap = br.responseBitmap;
								container.listener.onResponse(container, false);
							} else {
								container.listener.onErrorResponse(br.getError());
							}
						}
					}
					// Clearing the batch and nulling the runnable lets the next completion open a
					// new window.
					batchedRequests.clear();
					batchRunnable = null;
				}
			};
			// With the default 100 ms, results finishing within 100 ms of the first completion are
			// delivered together.
			mainHandler.postDelayed(batchRunnable, batchDelayMs);
		}
	}

	private void checkMainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
		}
	}

	/**
	 * 
	 * Holds all of the {@link ImageContainer} objects that should be notified when a request has been completed.
	 *
	 */
	private class BatchedRequest {
		/**
		 * Containers are kept in arrival order, and the first one is the caller that created the
		 * request.
		 */
		private final LinkedList<ImageContainer> containers = new LinkedList<ImageContainer>();
		/** The request being tracked */
		private final Request<?> request;
		/** The result of the request being tracked by this item */
		private Bitmap responseBitmap;
		/** Error if one occurred for this response */
    	private RequestError error;
		
		public BatchedRequest(Request<?> request, ImageContainer first) {
			this.request = request;
			containers.add(first);
		}
		
		public void setError(RequestError error) {
			this.error = error;
		}
		
		public RequestError getError() {
			return error;
		}
		
		public void addContainer(final ImageContainer container) {
			containers.add(container);
		}
		
	}

}
