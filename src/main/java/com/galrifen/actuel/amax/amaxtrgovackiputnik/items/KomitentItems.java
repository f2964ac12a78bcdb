/*
 * An empty class, with no fields and no methods.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.items;

public class KomitentItems {
}
