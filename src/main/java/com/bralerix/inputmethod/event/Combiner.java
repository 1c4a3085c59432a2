/*
 * Contract for turning one incoming Event into a combined Event.
 */
package com.bralerix.inputmethod.event;

public interface Combiner {
    Event combine(Event chain);
}
