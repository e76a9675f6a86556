package org.brivobex.multicalc.service.simple;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.brivobex.multicalc.service.net.MultiCalcDataContext;
import org.brivobex.multicalc.service.net.MultiCalcDataProtocol;
import org.brivobex.multicalc.service.net.MultiCalcNetwork;
import org.brivobex.multicalc.service.net.MultiCalcNetworkEndpoint;
import org.brivobex.utils.DateUtils;
import org.brivobex.utils.TaskUtils;
import org.brivobex.utils.log.Logger;

/**
 * One instance serves one swap round: the local mask is sent to the next endpoint, whose reply is
 * kept as a share, and the share sent by the previous endpoint is kept when it is accepted; each
 * kept share s turns the value into value - mask + s.
 */
final class SimpleDataSwapper {
	private static final MultiCalcDataProtocol dataProtocol = MultiCalcDataProtocol.swaps;

	private final Queue<Object> swapsQueue = new ConcurrentLinkedQueue<>();
	private final Object syncAcceptedState = new Object();
	private final Object syncSendState = new Object();
	// guarded by syncSendState; keeps a notify that comes before the wait from being lost
	private boolean sendFinished;
	// guarded by syncAcceptedState; keeps an accept that comes before the wait from being lost
	private boolean acceptEnded;

	void swaps(MultiDataObject dataObject, MultiCalcNetwork network) {
		final Object rv = dataObject.randomValue();
		final AcceptFeature f = new AcceptFeature(network);
		// Registered before sending starts so a peer message that arrives early can still be
		// accepted.
		network.registerAcceptedFeature(f.getId(), c -> f.doAccepted(rv, c), dataProtocol);
		final ExecutorService async = Executors.newSingleThreadExecutor();
		async.execute(() -> resolveSend(rv, dataObject, network));
		// Blocks until sending ends, then until the previous endpoint's share is accepted, for up
		// to the accept timeout.
		wait(network.getProtocol().getAcceptTimeoutMilliSeconds(), network.getProtocol().getLogger());
		// Accepting stops before merging, so no late share is added after doSwaps.
		f.shutdown(network);
		async.shutdown();
		doSwaps(dataObject, rv);
	}

	/**
	 * Tries up to getSupplements times, 30 ms apart. A reply equal to our own mask is the peer
	 * echoing it back, which counts as no swap.
	 */
	private void resolveSend(Object randomValue, MultiDataObject dataObject, MultiCalcNetwork network) {
		try {
			for (int i = 0, c = network.getProtocol().getSupplements(); i < c; i++) {
				Object r = network.trySend(randomValue, dataProtocol, network.next());
				r = dataObject.valueOf(r);
				if (!randomValue.equals(r)) {
					swapsAccepted(r);
					break;
				}
				try {
					TaskUtils.delay(30);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			network.getProtocol().getLogger().error(e);
		} finally {
			// Set under the lock, and also after a failed send, so the waiter is always released.
			synchronized (syncSendState) {
				sendFinished = true;
				syncSendState.notify();
			}
		}
	}

	private void doSwaps(MultiDataObject dataObject, Object randomValue) {
		swapsQueue.forEach(o -> dataObject.swap(randomValue, o));
	}

	private void wait(int milliSeconds, Logger log) {
		try {
			synchronized (syncSendState) {
				while (!sendFinished)
					syncSendState.wait();
			}
			synchronized (syncAcceptedState) {
				final long end = System.currentTimeMillis() + milliSeconds;
				for (long left = milliSeconds; !acceptEnded && left > 0; left = end - System.currentTimeMillis())
					syncAcceptedState.wait(left);
			}
		} catch (Exception e) {
			log.error(e);
		}
	}

	private void swapsAccepted(Object swapsValue) {
		swapsQueue.add(swapsValue);
	}

	private void endAccepted() {
		synchronized (syncAcceptedState) {
			acceptEnded = true;
			syncAcceptedState.notify();
		}
	}

	private final class AcceptFeature {
		private final Object acceptLock = new Object();
		private final MultiCalcNetwork network;
		private final String id;
		private boolean accept;

		AcceptFeature(MultiCalcNetwork network) {
			this.network = network;
			// Network id plus the current unix second.
			this.id = network.getNetworkId() + DateUtils.unixSec();
			this.accept = true;
		}

		String getId() {
			return this.id;
		}

		/**
		 * Answers with our mask only when the sender's token matches the previous endpoint;
		 * otherwise it echoes the data back.
		 */
		Object doAccepted(Object randomValue, MultiCalcDataContext data) {
			final Object d = data.getData();
			network.getProtocol().getLogger().info("[accepted]    --> " + randomValue + "/" + d + " (" + accept + ")");
			if (!accept)
				return d;
			synchronized (acceptLock) {
				if (!accept)
					return d;
				final MultiCalcNetworkEndpoint e = network.prev();
				if (e.getToken(dataProtocol).equals(data.getToken())) {
					swapsAccepted(d);
					endAccepted();
					return randomValue;
				}
				return d;
			}
		}

		/**
		 * Unregisters first, then clears accept so that in-flight callbacks stop swapping.
		 */
		void shutdown(MultiCalcNetwork network) {
			network.unregisterAcceptedFeature(id, dataProtocol);
			synchronized (acceptLock) {
				accept = false;
			}
		}
	}
}
