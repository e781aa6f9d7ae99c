// Stand-in for iText 7's IEventListener (com.itextpdf.kernel.pdf.canvas.parser.listener; iText is
// AGPL-licensed and not used here): receives what the canvas processor finds on a page.
package com.itextpdf.kernel.pdf.canvas.parser.listener;

import com.itextpdf.kernel.pdf.canvas.parser.EventType;
import com.itextpdf.kernel.pdf.canvas.parser.data.IEventData;

import java.util.Set;

public interface IEventListener {

    void eventOccurred(IEventData data, EventType type);

    /** The event types wanted; null for all. */
    Set<EventType> getSupportedEvents();
}
