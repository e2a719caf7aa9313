/*
 * Event subtype that adds no members to DomBaseEvent.
 */
package jetbrains.ocelot.base.domCore.dom;

public abstract class DomMouseEvent extends DomBaseEvent {
}
