package unnamed;

import java.io.Serializable;

/**
 * What a web page offers to share: link, picture, title, description, and the page's JS function
 * to call back after a share.
 */
public class ShareData implements Serializable {

    public String shareUrl;
    public String shareIcon;
    public String shareTitle;
    public String shareDesc;
    public String shareCallback;
}
