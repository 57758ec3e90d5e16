package com.belvilor.android.general_aged.live.model;

import java.io.Serializable;

/**
 * One entry of the paged bill list (BillContent.bills); no screen reads its fields.
 */
public class BillRecord implements Serializable {
}
