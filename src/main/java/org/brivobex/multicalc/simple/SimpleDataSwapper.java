/*
 * Runs one masked exchange round for a value over the network. swaps draws a random mask and
 * registers a callback that accepts a value from the previous endpoint. A background thread sends
 * the mask to next endpoints until one answers with something other than the mask. The caller
 * blocks until sending ends, then waits up to the accept timeout for an accepted value, and
 * unregisters the callback. Finally every queued reply is merged into the object.
 */
package org.brivobex.multicalc.simple;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.brivobex.multicalc.net.MultiCalcDataContext;
import org.brivobex.multicalc.net.MultiCalcDataProtocol;
import org.brivobex.multicalc.net.MultiCalcNetwork;
import org.brivobex.multicalc.net.MultiCalcNetworkEndpoint;
import org.brivobex.utils.DateUtils;
import org.brivobex.utils.TaskUtils;
import org.brivobex.utils.log.Logger;

final class SimpleDataSwapper {

    private static final MultiCalcDataProtocol dataProtocol = MultiCalcDataProtocol.swaps;

    /**
     * Filled by both the sender thread and the accept callback, so it is a concurrent queue.
     */
    private final Queue<Object> swapsQueue = new ConcurrentLinkedQueue<>();
    private final Object syncAcceptedState = new Object();
    private final Object syncSendState = new Object();
    // guarded by syncSendState; keeps a notify that comes before the wait from being lost
    private boolean sendFinished;

    void swaps(MultiDataObject dataObject,MultiCalcNetwork network){

        // One mask per round: it is sent out, returned to accepted peers, and passed to each
        // merge.
        Object rv = dataObject.randomValue();
        AcceptFeature f = new AcceptFeature(network);
        // Registered before sending starts, so a peer's message that arrives during the send loop
        // can still be accepted.
        network.registerAcceptedFeature(f.getId(),c->f.doAccepted(rv,c),dataProtocol);
        ExecutorService async = Executors.newSingleThreadExecutor();
        async.execute(()->resolveSend(rv,dataObject,network));
        // Blocks the calling thread; the timeout and the logger come from the network's protocol.
        wait(network.getProtocol().getAcceptTimeoutMilliSeconds(),network.getProtocol().getLogger());
        // Unregisters and closes the callback before the queue is merged.
        f.shutdown(network);
        async.shutdown();
        // Each queued reply r changes the value by r minus the mask; e.g. value 10, mask 3000, and
        // replies 3005 and 2998 give 10 + 5 - 2 = 13.
        doSwaps(dataObject,rv);
    }

    private void resolveSend(Object randomValue,MultiDataObject dataObject,MultiCalcNetwork network){

        try {
            // Tries up to getSupplements() endpoints, each taken from network.next(); a count of
            // zero or less sends nothing and sets the flag at once.
            for(int i = 0, c = network.getProtocol().getSupplements(); i < c; i++){
                Object r  = network.trySend(randomValue,dataProtocol,network.next());
                // Converted with the object's own valueOf, so a reply of another numeric type or a
                // String compares against the mask as the same boxed type.
                r = dataObject.valueOf(r);
                // A reply equal to the mask counts as no exchange, and the loop moves to the next
                // endpoint after a short delay.
                if(!randomValue.equals(r)){
                    swapsAccepted(r);
                    break;
                }
                try{TaskUtils.delay(30);}catch (Exception e){}
            }
        } finally {
            // The flag is set under the lock so the waiter sees it even if this runs before wait()
            // starts, and also after a failed send.
            synchronized (syncSendState) {
                sendFinished = true;
                syncSendState.notify();
            }
        }
    }

    private void doSwaps(MultiDataObject dataObject,Object randomValue){
        // Merges in insertion order, each call locking the object.
        swapsQueue.forEach(o->dataObject.swap(randomValue,o));
    }

    /**
     * Waits in two phases: first with no limit until the sender finishes, then up to milliSeconds
     * for endAccepted. An interrupt or any other exception is logged and the method returns.
     */
    private void wait(int milliSeconds,Logger log){
        try {
            synchronized (syncSendState) {
                // The loop re-checks the flag after a spurious wakeup.
                while (!sendFinished)
                    syncSendState.wait();
            }
            synchronized (syncAcceptedState) {
                // Returns on a notify from endAccepted or after milliSeconds; a value of zero
                // would wait with no limit.
                syncAcceptedState.wait(milliSeconds);
            }
        }catch (Exception e){
            log.error(e);
        }
    }

    private void swapsAccepted(Object swapsValue){
        swapsQueue.add(swapsValue);
    }

    /**
     * Wakes the caller from its timed wait once an accepted value is queued.
     */
    private void endAccepted(){
        synchronized (syncAcceptedState){
            syncAcceptedState.notify();
        }
    }


    /**
     * Accept-side callback for one round. It queues the data of a message whose token matches the
     * previous endpoint's token and answers it with the mask. Any other message gets its own data
     * echoed back.
     */
    private final class AcceptFeature{

        private final Object acceptLock = new Object();
        private final MultiCalcNetwork network;
        private final String id;
        /**
         * True until shutdown; it is read first without the lock and then checked again under
         * acceptLock.
         */
        private boolean accept;

        AcceptFeature(MultiCalcNetwork network){
            this.network = network;
            this.id = resolveFeatureId(network);
            this.accept = true;
        }

        private String resolveFeatureId(MultiCalcNetwork network){
            // Network id followed by the current unix seconds, e.g. id "n1" at second 100 gives
            // "n1100".
            return network.getNetworkId() + DateUtils.unixSec();
        }

        String getId(){return this.id;}

        Object doAccepted(Object randomValue, MultiCalcDataContext data){
            Object d = data.getData();
             System.out.println("[accepted]    --> " +randomValue  + "/" + d + " (" + accept + ")");
            if(!accept)
                return d;
            synchronized (acceptLock){
                if(!accept)
                    return d;
                MultiCalcNetworkEndpoint e = network.prev();
                String et = e.getToken(dataProtocol);
                // Only the previous endpoint's token is accepted; while accept stays true, each
                // matching message is queued.
                if(et.equals(data.getToken())){
                    swapsAccepted(d);
                    endAccepted();
                    // The mask goes back to the sender as the reply.
                    return randomValue;
                }
                // A sender running the loop above sees this echo as equal to its mask and treats
                // it as no exchange.
                return d;
            }
        }

        /**
         * Unregisters first, then clears accept under the lock, so a callback already inside the
         * lock finishes before later ones are turned away.
         */
        void shutdown(MultiCalcNetwork network){
            network.unregisterAcceptedFeature(id,dataProtocol);
            if(!accept)
                return;
            synchronized (acceptLock){
                if(!accept)
                    return;
                accept = false;
            }

        }
    }
}
