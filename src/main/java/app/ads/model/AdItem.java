/*
 * Plain data holder for one promoted app. It has public fields with getters and setters that only
 * read and write them, with no defaults or checks, so any string stays null until something sets
 * it. SplashAdapter reads icon, name and appLink from it.
 */
package app.ads.model;

/**
 * One promoted app of the promotion config: the exit grid, the More list and the splash,
 * exit and interstitial lists all hold these.
 */
public class AdItem {
    /**
     * Fields are public, so code can bypass the setters; both routes give the same result because
     * the setters add nothing.
     */
    public String id, name, icon, packageName, appLink, banner, shortDescription;
    /** 1 makes the app's cell shake. */
    public int animated;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getAppLink() { return appLink; }
    public void setAppLink(String appLink) { this.appLink = appLink; }
    public String getBanner() { return banner; }
    public void setBanner(String banner) { this.banner = banner; }
    public String getShortDescription() { return shortDescription; }
    public void setShortDescription(String shortDescription) { this.shortDescription = shortDescription; }
    public int getAnimated() { return animated; }
    public void setAnimated(int animated) { this.animated = animated; }
}
