package com.syrivo.tsdk.ads;

/**
 * Empty interface declaring no methods; implementing it adds no behaviour.
 */
public interface TaskMarker {
}
