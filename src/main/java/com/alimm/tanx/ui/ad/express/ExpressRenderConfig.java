package com.alimm.tanx.ui.ad.express;

/**
 * Render settings shared by the express ads of one presenter.
 */
public class ExpressRenderConfig {
}
