/*
 * Runs network requests on three fixed-size thread pools chosen by request type. It keeps two
 * caches keyed by each request's unique id: soft references to the running or finished task, and
 * the parsed results wrapped by the request's cache policy. request() checks the task map first:
 * with no live task it starts a new one, and with a finished task it serves the cached result or
 * reruns once that result is gone or expired. Each task fetches a stream through the requestor and
 * hands it to the callback. It then stores the callback's result in the results cache, removing it
 * again when the policy's ttl is zero or less.
 */
package com.zentevio.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import com.zentevio.RhapsodyApplication;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;

import com.zentevio.util.Logger;

public class ConnectionManager {
	
	private static final String TAG = Logger.getTag();

	private static ConnectionManager instance;
	/**
	 * Soft references let the garbage collector reclaim finished tasks; a cleared reference is
	 * treated like no task at all.
	 */
	private final ConcurrentHashMap<String, SoftReference<ConnectionTask>> connectionsCache = new ConcurrentHashMap<String, SoftReference<ConnectionTask>>();
	private final ConcurrentHashMap<String, CacheObject> resultsCache = new ConcurrentHashMap<String, CacheObject>();
	/**
	 * FIFO of cached ids in insertion order, used to evict from resultsCache.
	 */
	private final ConcurrentLinkedQueue<String> resultsCacheLimitQueue = new ConcurrentLinkedQueue<String>();
	private IRequestor requestor;
	
	// Sets the amount of time an idle thread will wait for a task before terminating
	private static final int KEEP_ALIVE = 10;
	// Max amount of cached results
	private static final int MAX_RESULTS_CACHE_SIZE = 50;
	
	// Sets the initial threadpool size to 2
	private static final int CORE_POOL_SIZE = 2;
	// Sets the maximum threadpool size to 3
	
	public static final int DOWNLOAD_POOL_SIZE = 3;

	// Sets the maximum threadpool size to 4
	private static final int METADATA_POOL_SIZE = 4;

	private static final ThreadPoolExecutor streamExecutor;
	private static final ThreadPoolExecutor downloadExecutor;
	private static final ThreadPoolExecutor metadataExecutor;

	private static final ThreadFactory sThreadFactoryStreaming = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(@NonNull Runnable r) {
			return new Thread(r, "ConnManagerThread-Streaming #" + mCount.getAndIncrement());
		}
	};
	
	private static final ThreadFactory sThreadFactoryDownloading = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(@NonNull Runnable r) {
			return new Thread(r, "ConnManagerThread-Downloading #" + mCount.getAndIncrement());
		}
	};
	
	private static final ThreadFactory sThreadFactoryMetadata = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(@NonNull Runnable r) {
			return new Thread(r, "ConnManagerThread-Metadata #" + mCount.getAndIncrement());
		}
	};

	static {
		// Core and maximum sizes are equal, so each pool runs a fixed number of threads (2
		// streaming, 3 downloading, 4 metadata) and extra tasks wait in an unbounded queue.
		streamExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE,
				KEEP_ALIVE, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), sThreadFactoryStreaming);
		
		downloadExecutor = new ThreadPoolExecutor(DOWNLOAD_POOL_SIZE, DOWNLOAD_POOL_SIZE, KEEP_ALIVE,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), sThreadFactoryDownloading);
		
		metadataExecutor = new ThreadPoolExecutor(METADATA_POOL_SIZE, METADATA_POOL_SIZE,
				KEEP_ALIVE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), sThreadFactoryMetadata);
	}

	private static class ConnectionTask extends FutureTask<IRequestor.InputStreamWithOtherData> {

		public ConnectionTask(Callable<IRequestor.InputStreamWithOtherData> callable) {
			super(callable);
		}

	}

	private ConnectionManager() {
		requestor = new Requestor();
	}

	static String getTag() {
		return TAG;
	}

	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}
	
	private void maybeLogCurl(Context context, final IRequest request) {
		// Builds the curl line only when the app is built debuggable; otherwise the method does
		// nothing.
		boolean debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		if (debuggable) {
			StringBuilder result = new StringBuilder();
			result.append("curl -X ").append(request.getMethod()).append(" ");
			// Form parameters are added as a URL-encoded -d body only for POST; a null value is
			// encoded as an empty string.
			if (request.getMethod().equals("POST") && request.getParameters() != null) {
				result.append("-d \"");
				for (NameValuePair part : request.getParameters()) {
					result.append(part.getName()).append("=")
							.append(URLEncoder.encode(part.getValue() != null ? part.getValue() : "")).append("&");
				}
				result.append("\" ");
			}
			if (request.getHeaders() != null) {
				for(String header : request.getHeaders().keySet()) {
					result.append("-H \"").append(header).append(": ").append(request.getHeaders().get(header)).append("\" ");
				}
			}
			result.append("\"").append(request.getUrl()).append("\"");
			Logger.d(TAG, result.toString());
		}
	}

	private void runTask(IRequest request, IRequestCallback<IRequestor.InputStreamWithOtherData> callback, String uniqueId) {
		// Broadcasts state 5 before the task is queued; doRequest broadcasts 3 once a response has
		// been handled.
		request.broadcastState(5);
		ConnectionTask connectionTask = createTask(request, callback);
		//We only know we've properly queued (accept input) after we've put the task in the cache and called execute
		SoftReference<ConnectionTask> newReference = new SoftReference<>(connectionTask);
		// putIfAbsent keeps a live task already stored under this id; only a stored reference
		// whose task was collected is swapped for the new one. The new task is executed either
		// way.
		SoftReference<ConnectionTask> previous = connectionsCache.putIfAbsent(uniqueId, newReference);
		if (previous != null && previous.get() == null) {
			connectionsCache.replace(uniqueId, previous, newReference);
		}
		// 7: metadata, 8: downloading, 9: streaming
		switch (request.getType()) {
			case 7:
				metadataExecutor.execute(connectionTask);
				break;
			case 9:
				streamExecutor.execute(connectionTask);
				break;
			case 8:
				downloadExecutor.execute(connectionTask);
				break;
			default:
				break;
		}
	}

	private void updateResultsCache(String uniqueId, CacheObject cacheObject) {
		if (cacheObject != null) {
			resultsCache.put(uniqueId, cacheObject);
			resultsCacheLimitQueue.add(uniqueId);
			// Evicts from the head until fewer than 50 ids remain: adding the 50th id makes the
			// size 50, so the oldest id and its result are removed, leaving 49.
			while (resultsCacheLimitQueue.size() >= MAX_RESULTS_CACHE_SIZE) {
				String latest = resultsCacheLimitQueue.remove();
				resultsCache.remove(latest);
			}
		}
	}

	public String request(Context context, final IRequest request, final IRequestCallback<IRequestor.InputStreamWithOtherData> callback) {
		maybeLogCurl(context, request);
		final String uniqueId = request.getUniqueId();
		// check if request is already being executed
		SoftReference<ConnectionTask> softReference = connectionsCache.get(uniqueId);
		// A cleared soft reference counts as no task, so the request runs fresh.
		ConnectionTask task = (softReference != null ? softReference.get() : null);
		if (task == null) {
			runTask(request, callback, uniqueId);
		} else {
			if (task.isDone()) {
				// A finished task whose result was removed, for example by the ttl check in
				// doRequest or by eviction, is rerun after its task entry is cleared.
				CacheObject object = getFromResultsCache(uniqueId);
				if (object == null) {
					// Expired, the task done and was cache deleted
					clearCacheForId(uniqueId);
					runTask(request, callback, uniqueId);
				} else {
					// Execute callback
					object.checkExpiration(context, new CacheObject.ExpirationCallback() {

						@Override
						public void onNotExpired() {
							Logger.d(TAG, "From cache: " + request.getUrl());
							// Passes null instead of a stream; the value stays in resultsCache,
							// where DataServiceHandler.handle reads it when given a null stream.
							callback.onSuccess(null);
						}

						@Override
						public void onExpired() {
							// It's expired, let's delete cache and do request again
							clearCacheForId(uniqueId);
							// The expired entry is cleared first so that putIfAbsent in runTask
							// stores the new task under the id instead of keeping the finished
							// one.
							runTaskFrom(ConnectionManager.this, request, callback, uniqueId);
						}
					});
				}
			} else {
				// A task still in progress does not hold back a new one: another task is started,
				// and the stored reference keeps pointing to the earlier live task.
				runTask(request, callback, uniqueId);
			}
		}

		return uniqueId;
	}

	private ConnectionTask createTask(final IRequest request, final IRequestCallback<IRequestor.InputStreamWithOtherData> callback) {

		ConnectionTask connectionTask = new ConnectionTask(
				new Callable<IRequestor.InputStreamWithOtherData>() {

					@Override
					public IRequestor.InputStreamWithOtherData call() throws Exception {
						// Priority follows request type: metadata and unknown types get
						// MIN_PRIORITY (1), downloads 2, and streaming NORM_PRIORITY (5).
						switch (request.getType()) {
							case 7:
								Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
								break;
							case 8:
								Thread.currentThread().setPriority(Thread.MIN_PRIORITY + 1);
								break;
							case 9:
								Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
								break;
							default:
								Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
								break;
						}
						try {
							return doRequest(request, callback);
						} catch (final Exception e) {
							RhapsodyApplication application = RhapsodyApplication.getInstance();
							Runnable errorRunnable = new Runnable() {
								@Override
								public void run() {
									callback.onError(e);
								}
							};
							if (application != null) {
								application.runOnMainThread(errorRunnable);
							} else {
								errorRunnable.run();
							}
						}
						return null;
					}
					
					private IRequestor.InputStreamWithOtherData doRequest(final IRequest request, final IRequestCallback<IRequestor.InputStreamWithOtherData> callback)
							throws Exception {
						IRequestor.InputStreamWithOtherData out = requestor.getInputStream(request);
						String uniqueId = request.getUniqueId();
						// The callback parses the stream and returns the value to cache; null
						// means nothing is cached and the task entry is dropped, so the next
						// request for the id runs again.
						Object computed = callback.onSuccess(out);
						if (computed != null) {
							updateResultsCache(uniqueId, request.getCachePolicy().getCacheObject(computed));
							// A ttl of 0 or less drops the entry right after storing it; this
							// covers EXPIRE_INSTANTLY (0) and also EXPIRE_ON_LIBRARY_UPDATE (-1).
							if (request.getCachePolicy().getTtl() <= 0) { //If it's expired instantly
								clearCacheForId(uniqueId);
							}
						} else {
							clearCacheForId(uniqueId);
						}
						request.broadcastState(3);
						return out;
					}
				});

		return connectionTask;
	}
	
	public void cancel(String uniqueId) {
		// Removes the entry only when its task is still reachable; cancel(true) on the FutureTask
		// interrupts its worker thread if it is running.
		if (uniqueId != null && connectionsCache.containsKey(uniqueId)) {
			SoftReference<ConnectionTask> reference = connectionsCache.get(uniqueId);
			if (reference != null) {
				ConnectionTask requestTask = reference.get();
				if (requestTask != null) {
					requestTask.cancel(true);
					connectionsCache.remove(uniqueId);
				}
			}
		}
	}
	
	public void clearCacheForId(String uniqueId) {
		// Clears all three structures under one lock; the queue's remove drops only the first
		// occurrence of the id.
		synchronized (this) {
			resultsCache.remove(uniqueId);
			connectionsCache.remove(uniqueId);
			resultsCacheLimitQueue.remove(uniqueId);
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	CacheObject getFromResultsCache(String id) {
		return resultsCache.get(id);
	}

	/**
	 * Package-level static entry points to the private runTask, updateResultsCache and requestor
	 * for other classes in this package; the expiry callback in request also goes through
	 * runTaskFrom.
	 */
	static void runTaskFrom(ConnectionManager connectionManager, IRequest request, IRequestCallback callback, String uniqueId) {
		connectionManager.runTask(request, callback, uniqueId);
	}

	static void updateResultsCacheFor(ConnectionManager connectionManager, String id, CacheObject cacheObject) {
			connectionManager.updateResultsCache(id, cacheObject);
	}

	static IRequestor getRequestor(ConnectionManager connectionManager) {
		return connectionManager.requestor;
	}

}
