package com.bralerix.inputmethod.event;

/**
 * An input event that a Combiner takes and gives back.
 */
public class Event {
}
