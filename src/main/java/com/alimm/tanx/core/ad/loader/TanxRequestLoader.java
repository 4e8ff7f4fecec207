/*
 * Request loader that adds nothing beyond ITanxRequestLoader's listener contract.
 */
package com.alimm.tanx.core.ad.loader;

public class TanxRequestLoader implements ITanxRequestLoader {
}
