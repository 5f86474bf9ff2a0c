package com.jallalix.qnscan.library.utils.nodoubleclick;

import java.util.LinkedList;

/**
 * A queue of at most limit entries; offering to a full queue drops the oldest.
 */
public class LimitQueue<E> {
    private final int limit;
    private final LinkedList<E> queue = new LinkedList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public void offer(E e) {
        if (queue.size() >= limit) {
            queue.poll();
        }
        queue.offer(e);
    }

    /**
     * The entries, oldest first.
     */
    public LinkedList<E> getArrayList() {
        return queue;
    }
}
