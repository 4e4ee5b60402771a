/*
 * Marker interface with no methods, implemented by AbstractTrigger alongside JobListener.
 */
package com.zennerix.kylin.checker.trigger;

public interface Trigger {

}
