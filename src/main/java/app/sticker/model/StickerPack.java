/*
 * Plain data holder for one sticker pack: its identifier, name, publisher, tray image path and the
 * paths of its stickers.
 */
package app.sticker.model;

import java.util.ArrayList;

public class StickerPack {

    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    /**
     * Adapters call size() on this list, so it must be set before a pack is shown.
     */
    public ArrayList<String> stickers;

    /**
     * Leaves every field null.
     */
    public StickerPack(){}

    /**
     * publisherEmail, publisherWebsite, privacyPolicyWebsite and licenseAgreementWebsite are accepted but
     * never stored.
     */
    public  StickerPack(String identifier, String name, String publisherEmail, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite, String publisher, String trayImageFile, ArrayList<String> stickers){
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.stickers = stickers;
    }

}
