package shared;

/** A page of the what's-new pager. */
public enum WhatsNewItem {
    REBRAND
}
