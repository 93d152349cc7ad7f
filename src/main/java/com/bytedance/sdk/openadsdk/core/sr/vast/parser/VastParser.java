/*
 * Turns VAST XML, given as a string or a file, into a single VastAd using an XmlPullParser with
 * namespace processing off. parse opens the input and hands the root element to parseVast, which
 * scans the Ad elements and passes each one's content to parseInLine or parseWrapper. parseWrapper
 * gathers the wrapper's trackers, companion and verifications, loads the referenced XML, calls
 * parse again and then folds what it gathered into the inner result. Each parse call resets the
 * shared errorCode and later copies it, with wrapperDepth, into status; after recursion, the
 * outermost call's values are the last ones recorded. readText and skipElement leave the parser on
 * the element's end tag, and the nested loops rely on that position.
 */
package com.bytedance.sdk.openadsdk.core.sr.vast.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.bytedance.sdk.openadsdk.core.sr.CompanionAd;
import com.bytedance.sdk.openadsdk.core.sr.VastAd;
import com.bytedance.sdk.openadsdk.core.sr.VastIcon;
import com.bytedance.sdk.openadsdk.core.sr.VastTracker;
import com.bytedance.sdk.openadsdk.core.sr.VerificationResource;
import com.bytedance.sdk.openadsdk.core.sr.media.MediaFileScorer;
import com.bytedance.sdk.openadsdk.core.sr.media.VastResource;
import com.bytedance.sdk.openadsdk.core.sr.tracking.TimeParser;
import com.bytedance.sdk.openadsdk.core.sr.tracking.TrackingUrl;
import com.bytedance.sdk.openadsdk.core.sr.vast.VastErrorCode;
import com.bytedance.sdk.openadsdk.core.sr.vast.VastParserBase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pulls one VastAd out of VAST XML, following Wrapper elements through recursive parse calls on
 * this same instance.
 * Failures set a negative errorCode; 0 means no failure was recorded.
 */
public final class VastParser extends VastParserBase {
    /**
     * Null is passed as the namespace to require and getAttributeValue. Because parse turns
     * namespace processing off, elements and attributes are matched by their plain names.
     */
    public static final String NAMESPACE = null;

    /**
     * Holds the resource chosen for an Icon while its children are read: the resource text,
     * whether it is an image or a script, and whether it came from a static, IFrame or HTML
     * element. The Icon loop builds a new instance for each resource element it accepts, then
     * copies these three values into the VastIcon.
     */
    public static final class ResourceInfo {
        final List<TrackingUrl> verifications = new ArrayList();
        final List<TrackingUrl> clickUrls = new ArrayList();
        float score = Float.MIN_VALUE;
        String resource;
        String title;
        VastResource.ResourceType resourceType;
        VastResource.CreativeType creativeType;

        public ResourceInfo() {
        }

        public final void setResource(String resource, VastResource.CreativeType creativeType, VastResource.ResourceType resourceType) {
            this.resource = resource;
            this.creativeType = creativeType;
            this.resourceType = resourceType;
        }

        public ResourceInfo(String resource, VastResource.CreativeType creativeType, VastResource.ResourceType resourceType) {
            setResource(resource, creativeType, resourceType);
        }
    }

    /**
     * Parses an attribute value such as width or bitrate. A missing or empty value and text that
     * is not an integer, like "12px", both give Integer.MIN_VALUE, so checks such as width > 0
     * reject them just as they reject a zero or negative size.
     */
    public static int parseInt(String s) {
        if (TextUtils.isEmpty(s)) {
            return Integer.MIN_VALUE;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    public VastParser(Context context, int durationSec, int backupTimeout) {
        super(context, durationSec, backupTimeout);
    }

    /**
     * Entry point for both the first document and each wrapped document reached through
     * parseWrapper. errorCode is reset here, so any code set by an inner call is the one the
     * caller later sees. A missing context gives -1 and no input at all gives -2. Any exception
     * while reading, including a root element other than VAST, gives -3 and returns null.
     */
    @Override
    public final VastAd parse(String xml, File xmlFile, List<TrackingUrl> errUrls) {
        this.errorCode = 0;
        if (this.context == null) {
            this.errorCode = -1;
            return null;
        } else if (TextUtils.isEmpty(xml) && xmlFile == null) {
            this.errorCode = -2;
            return null;
        }
        InputStream inputStream = null;
        try {
            // When both inputs are given, the string is used and the file is ignored. The string
            // is encoded as UTF-8 to match the encoding passed to setInput.
            if (!TextUtils.isEmpty(xml)) {
                inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            } else {
                inputStream = new FileInputStream(xmlFile);
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
            parser.setInput(inputStream, "UTF-8");
            // Moves onto the root start tag, passing leading whitespace. parseVast then requires
            // that tag to be VAST; a mismatch throws and ends in -3.
            parser.nextTag();
            VastAd adBean = parseVast(parser, errUrls);
            recordState(adBean);
            return adBean;
        } catch (Exception e) {
            this.errorCode = -3;
            recordState(null);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Copies the current errorCode and wrapperDepth into status, creating it on first use.
     * noImpressions is written only when an ad was produced, so after a failed parse it keeps
     * whatever an earlier call left there. In a wrapper chain the inner parse records first and
     * the outer one then overwrites those values.
     */
    private void recordState(VastAd adBean) {
        if (this.status == null) {
            this.status = new VastParserBase.ParseStatus();
        }
        this.status.errorCode = this.errorCode;
        this.status.wrapperDepth = this.wrapperDepth;
        if (adBean != null) {
            this.status.noImpressions = adBean.content.tracker.impressions.size() <= 0;
        }
    }

    /**
     * Walks every child of the VAST root until the document ends. A top-level Error element is
     * kept, with a later one replacing an earlier one, and it is used only when no Ad element
     * turns up at all. The first accepted Ad that yields an InLine or a resolved Wrapper returns
     * at once. A Wrapper that resolves to null lets the scan go on through the rest of that Ad and
     * then to later Ad elements.
     */
    private VastAd parseVast(XmlPullParser parser, List<TrackingUrl> errUrls) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "VAST");
        String topLevelError = null;
        boolean foundAd = false;
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("Error".equals(name)) {
                    topLevelError = readText(parser, name);
                } else if ("Ad".equals(name)) {
                    // An Ad refused by acceptsSequence is skipped whole but still counts as found.
                    // A document whose only Ad is refused therefore ends with -5 rather than -4,
                    // and sends no NO_AD report.
                    if (acceptsSequence(parser.getAttributeValue(NAMESPACE, "sequence"))) {
                        foundAd = true;
                        // Reads the accepted Ad's children up to its own end tag; children other
                        // than InLine and Wrapper are skipped whole.
                        while (parser.next() != XmlPullParser.END_TAG || !"Ad".equals(parser.getName())) {
                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                name = parser.getName();
                                if ("InLine".equals(name)) {
                                    VastAd adBean = parseInLine(parser, errUrls);
                                    // The same errUrls list is passed down through every wrapper
                                    // level. The InLine ad's tracker therefore receives the Error
                                    // URLs of the enclosing wrappers as well as its own.
                                    adBean.content.tracker.addErrors(errUrls);
                                    // An InLine for which parseInLine found no usable media file
                                    // is rejected: errorCode becomes -6 and null is returned.
                                    if (TextUtils.isEmpty(adBean.mediaUrl)) {
                                        this.errorCode = -6;
                                        return null;
                                    }
                                    return adBean;
                                } else if ("Wrapper".equals(name)) {
                                    VastAd wrapperAdBean = parseWrapper(parser, errUrls);
                                    if (wrapperAdBean != null) {
                                        return wrapperAdBean;
                                    }
                                } else {
                                    skipElement(parser);
                                }
                            }
                        }
                    } else {
                        skipElement(parser);
                        foundAd = true;
                    }
                } else {
                    skipElement(parser);
                }
            }
        }
        // No Ad element at all gives -4. If a top-level Error URL was read, it is reported with
        // WRAPPER_NO_AD when wrapperDepth is above zero and with NO_AD otherwise.
        if (!foundAd) {
            this.errorCode = -4;
            if (!TextUtils.isEmpty(topLevelError)) {
                TrackingUrl.report(TrackingUrl.createEvent(null,
                        Collections.singletonList(new TrackingUrl.Builder(topLevelError).build()),
                        this.wrapperDepth > 0 ? VastErrorCode.WRAPPER_NO_AD : VastErrorCode.NO_AD, -1L, null, null), null);
            }
        }
        // Reaching this point means no ad is returned. A code already set, such as -2 from a
        // failed wrapper load or -4 above, is kept; otherwise -5 marks the failure, so this method
        // never returns null with errorCode still 0.
        if (this.errorCode == 0) {
            this.errorCode = -5;
        }
        return null;
    }

    /**
     * Builds a VastAd from one InLine element, reading up to its end tag. Error text goes into the
     * shared errUrls list rather than onto the ad, and AdVerifications are taken both directly and
     * from anywhere inside Extensions. Inside Creatives, the first Linear that yields a media file
     * fills mediaUrl and the related fields, and the first CompanionAds that yields a companion
     * fills companion.
     */
    private VastAd parseInLine(XmlPullParser parser, List<TrackingUrl> errUrls) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "InLine");
        VastAd ad = new VastAd();
        while (parser.next() != XmlPullParser.END_TAG || !"InLine".equals(parser.getName())) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                switch (name) {
                    case "AdVerifications":
                        ad.addVerifications(AdVerificationsParser.parse(parser));
                        break;
                    case "AdTitle":
                        ad.title = readText(parser, name);
                        break;
                    case "Description":
                        ad.description = readText(parser, name);
                        break;
                    case "Error":
                        errUrls.addAll(readUrls(parser, name, false));
                        break;
                    case "Extensions":
                        // The loop starts on the Extensions start tag and stops on its end tag, so
                        // it finds AdVerifications nested at any depth inside. Other content is
                        // passed over event by event without being parsed.
                        while (parser.getEventType() != XmlPullParser.END_TAG || !"Extensions".equals(parser.getName())) {
                            parser.next();
                            if (parser.getEventType() == XmlPullParser.START_TAG && "AdVerifications".equals(parser.getName())) {
                                ad.addVerifications(AdVerificationsParser.parse(parser));
                            }
                        }
                        break;
                    case "Impression":
                        ad.content.tracker.addImpressions(readUrls(parser, name, false));
                        break;
                    case "Creatives":
                        // Nothing left to fill in once both a media file and a companion are known.
                        if (!TextUtils.isEmpty(ad.mediaUrl) && ad.companion != null) {
                            skipElement(parser);
                            break;
                        }
                        // Each of these nested loops ends on the first end tag it meets. That is
                        // the end of Creatives or Creative once every child has been consumed by
                        // its handler.
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                if ("Creative".equals(parser.getName())) {
                                    while (parser.next() != XmlPullParser.END_TAG) {
                                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                                            // A Linear is read only while no media URL is known.
                                            // With two Linear creatives, the second is used only
                                            // when the first yielded no media file; otherwise it
                                            // goes to skipElement below.
                                            if ("Linear".equals(parser.getName()) && TextUtils.isEmpty(ad.mediaUrl)) {
                                                boolean handledLinear = false;
                                                while (parser.next() != XmlPullParser.END_TAG || !parser.getName().equals("Linear")) {
                                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                        // Once MediaFiles has been read and still no media
                                                        // URL is set, the Linear's remaining children are
                                                        // skipped. Duration, TrackingEvents, Icons or
                                                        // VideoClicks that come after it are then not
                                                        // applied to the ad.
                                                        if (handledLinear && TextUtils.isEmpty(ad.mediaUrl)) {
                                                            skipElement(parser);
                                                            continue;
                                                        }
                                                        name = parser.getName();
                                                        switch (name) {
                                                            case "Duration":
                                                                ad.duration = LinearParser.parseDuration(parser);
                                                                break;
                                                            case "TrackingEvents":
                                                                LinearParser.parseTrackingEvents(parser, ad.content.tracker);
                                                                break;
                                                            case "MediaFiles":
                                                                // A MediaFile counts as a candidate only with a
                                                                // positive width and height, a type in
                                                                // MediaFileScorer.SUPPORTED_TYPES and non-empty
                                                                // text. Among candidates, the highest score against
                                                                // targetArea and targetAspectRatio wins. The
                                                                // comparison is strict, so a tie keeps the earlier
                                                                // file; for example, scores of 0.7, 0.9 and 0.9
                                                                // select the second file.
                                                                double bestScore = Double.NEGATIVE_INFINITY;
                                                                String bestMedia = null;
                                                                int bestWidth = Integer.MIN_VALUE;
                                                                int bestHeight = Integer.MIN_VALUE;
                                                                while (parser.next() != XmlPullParser.END_TAG || !parser.getName().equals("MediaFiles")) {
                                                                    if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("MediaFile")) {
                                                                        String mediaType = parser.getAttributeValue(NAMESPACE, "type");
                                                                        int width = parseInt(parser.getAttributeValue(NAMESPACE, "width"));
                                                                        int height = parseInt(parser.getAttributeValue(NAMESPACE, "height"));
                                                                        int bitrate = parseInt(parser.getAttributeValue(NAMESPACE, "bitrate"));
                                                                        // The attributes are read before readText, because
                                                                        // readText moves the parser off the start tag where
                                                                        // they are available.
                                                                        String src = readText(parser, "MediaFile");
                                                                        if (width > 0 && height > 0 && MediaFileScorer.SUPPORTED_TYPES.contains(mediaType) && !TextUtils.isEmpty(src)) {
                                                                            double score = MediaFileScorer.score(this.targetArea, this.targetAspectRatio, width, height, bitrate, mediaType);
                                                                            if (score > bestScore) {
                                                                                bestScore = score;
                                                                                bestMedia = src;
                                                                                bestWidth = width;
                                                                                bestHeight = height;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                // If no candidate passed, mediaUrl and its size are
                                                                // left unchanged, which here means still empty,
                                                                // since a Linear is only entered without a media
                                                                // URL.
                                                                if (!TextUtils.isEmpty(bestMedia)) {
                                                                    ad.mediaUrl = bestMedia;
                                                                    ad.mediaWidth = bestWidth;
                                                                    ad.mediaHeight = bestHeight;
                                                                }
                                                                handledLinear = true;
                                                                break;
                                                            case "Icons": {
                                                                VastIcon icon = null;
                                                                // Reads Icon children until the end of Icons,
                                                                // stepping with next() at the top of each iteration.
                                                                // An Icon with a size outside 1 to 300 in either
                                                                // direction, such as 320 by 50, is skipped whole,
                                                                // while 64 by 64 is read.
                                                                while (parser.getEventType() != XmlPullParser.END_TAG || !parser.getName().equals("Icons")) {
                                                                    parser.next();
                                                                    if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Icon")) {
                                                                        int iconWidth = parseInt(parser.getAttributeValue(NAMESPACE, "width"));
                                                                        int iconHeight = parseInt(parser.getAttributeValue(NAMESPACE, "height"));
                                                                        if (iconWidth > 0 && iconWidth <= 300 && iconHeight > 0 && iconHeight <= 300) {
                                                                            // offset and duration are converted by TimeParser
                                                                            // and passed to VastIcon widened to long.
                                                                            int offset = TimeParser.parse(parser.getAttributeValue(NAMESPACE, "offset"));
                                                                            int iconDuration = TimeParser.parse(parser.getAttributeValue(NAMESPACE, "duration"));
                                                                            ArrayList<TrackingUrl> clickTrackings = new ArrayList<>();
                                                                            ArrayList<TrackingUrl> viewTrackings = new ArrayList<>();
                                                                            ResourceInfo resource = null;
                                                                            String clickThrough = null;
                                                                            // Resource precedence among the Icon's children
                                                                            // works as follows. IFrameResource is taken only
                                                                            // when no resource is set yet, StaticResource
                                                                            // replaces whatever came before, and HTMLResource
                                                                            // replaces an empty or IFrame resource but not a
                                                                            // static one. For example, IFrame then HTML ends
                                                                            // with HTML, while Static then HTML keeps Static.
                                                                            // Any child that is not taken falls through to
                                                                            // skipElement.
                                                                            while (parser.next() != XmlPullParser.END_TAG || !parser.getName().equals("Icon")) {
                                                                                if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                                                    String childName = parser.getName();
                                                                                    switch (childName) {
                                                                                        case "IconViewTracking":
                                                                                            viewTrackings.add(new TrackingUrl.Builder(readText(parser, "IconViewTracking")).build());
                                                                                            continue;
                                                                                        case "IFrameResource":
                                                                                            if (resource == null) {
                                                                                                resource = new ResourceInfo(readText(parser, "IFrameResource"),
                                                                                                        VastResource.CreativeType.NONE,
                                                                                                        VastResource.ResourceType.IFRAME_RESOURCE);
                                                                                                continue;
                                                                                            }
                                                                                            break;
                                                                                        case "StaticResource": {
                                                                                            // Text is read only when creativeType, in lower
                                                                                            // case, is in IMAGE_TYPES or SCRIPT_TYPES. Any other
                                                                                            // type leaves the resource text null, and the
                                                                                            // element's content is passed over by the
                                                                                            // surrounding loop until the Icon end. The creative
                                                                                            // type is IMAGE for an image type and SCRIPT for
                                                                                            // everything else.
                                                                                            String creativeType = parser.getAttributeValue(NAMESPACE, "creativeType").toLowerCase();
                                                                                            Set<String> imageTypes = VastResource.IMAGE_TYPES;
                                                                                            String src = !imageTypes.contains(creativeType)
                                                                                                    && !VastResource.SCRIPT_TYPES.contains(creativeType)
                                                                                                    ? null : readText(parser, "StaticResource");
                                                                                            VastResource.CreativeType type = imageTypes.contains(creativeType)
                                                                                                    ? VastResource.CreativeType.IMAGE
                                                                                                    : VastResource.CreativeType.SCRIPT;
                                                                                            resource = new ResourceInfo(src, type, VastResource.ResourceType.STATIC_RESOURCE);
                                                                                            continue;
                                                                                        }
                                                                                        case "IconClicks":
                                                                                            // Collects the click-through URL, with a later one
                                                                                            // replacing an earlier one, and every
                                                                                            // IconClickTracking URL. Other elements inside
                                                                                            // IconClicks are passed over event by event.
                                                                                            while (parser.next() != XmlPullParser.END_TAG || !parser.getName().equals("IconClicks")) {
                                                                                                if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                                                                    if (parser.getName().equals("IconClickThrough")) {
                                                                                                        clickThrough = readText(parser, "IconClickThrough");
                                                                                                        continue;
                                                                                                    }
                                                                                                    if (parser.getName().equals("IconClickTracking")) {
                                                                                                        clickTrackings.add(new TrackingUrl.Builder(readText(parser, "IconClickTracking")).build());
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            continue;
                                                                                        case "HTMLResource":
                                                                                            if (resource != null && resource.resourceType != VastResource.ResourceType.IFRAME_RESOURCE) {
                                                                                                break;
                                                                                            }
                                                                                            resource = new ResourceInfo(readText(parser, "HTMLResource"),
                                                                                                    VastResource.CreativeType.NONE,
                                                                                                    VastResource.ResourceType.HTML_RESOURCE);
                                                                                            continue;
                                                                                        default:
                                                                                            break;
                                                                                    }
                                                                                    skipElement(parser);
                                                                                }
                                                                            }
                                                                            // An Icon becomes a VastIcon only when a resource
                                                                            // element was accepted. After the first icon is
                                                                            // built, the rest of Icons is skipped to its end
                                                                            // tag, which also ends the outer loop, so at most
                                                                            // one icon is taken from each Icons element.
                                                                            if (resource != null && (icon == null || TextUtils.isEmpty(icon.getClickThrough()))) {
                                                                                icon = new VastIcon(iconWidth, iconHeight, (long) offset, (long) iconDuration,
                                                                                        resource.creativeType, resource.resourceType, resource.resource,
                                                                                        clickTrackings, viewTrackings, clickThrough);
                                                                                skipToEndTag(parser, "Icons");
                                                                            }
                                                                            continue;
                                                                        }
                                                                        skipElement(parser);
                                                                    }
                                                                }
                                                                // An icon already set on the ad is not replaced.
                                                                if (icon != null && ad.icon == null) {
                                                                    ad.setIcon(icon);
                                                                }
                                                                break;
                                                            }
                                                            case "VideoClicks":
                                                                // ClickThrough keeps the last value read. Each
                                                                // ClickTracking adds at most one URL, because
                                                                // readUrls yields none for empty text.
                                                                while (parser.next() != XmlPullParser.END_TAG || !parser.getName().equals("VideoClicks")) {
                                                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                                        name = parser.getName();
                                                                        if (name.equals("ClickThrough")) {
                                                                            ad.clickThrough = readText(parser, "ClickThrough");
                                                                        } else if (name.equals("ClickTracking")) {
                                                                            ad.content.tracker.addClickTrackings(readUrls(parser, "ClickTracking", false));
                                                                        } else {
                                                                            skipElement(parser);
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            default:
                                                                skipElement(parser);
                                                                break;
                                                        }
                                                    }
                                                }
                                            } else if ("CompanionAds".equals(parser.getName()) && ad.companion == null) {
                                                // CompanionAds is read only while the ad has no
                                                // companion, so the first one that produces a
                                                // companion is kept.
                                                ad.setCompanion(CompanionAdsParser.parse(this.context, parser));
                                            } else {
                                                skipElement(parser);
                                            }
                                        }
                                    }
                                } else {
                                    skipElement(parser);
                                }
                            }
                        }
                        break;
                    default:
                        skipElement(parser);
                        break;
                }
            }
        }
        return ad;
    }

    /**
     * Handles one Wrapper: gathers its impressions, tracking events, click trackings, error URLs,
     * companion and verifications, then loads the document named by VASTAdTagURI and parses it
     * through parse. Unknown elements are not skipped, so the loop descends into them and also
     * finds TrackingEvents and ClickTracking nested inside Creatives, Linear or VideoClicks.
     */
    private VastAd parseWrapper(XmlPullParser parser, List<TrackingUrl> errUrls) throws XmlPullParserException, IOException {
        // Wrapper chains are followed at most five levels deep.
        if (this.wrapperDepth >= 5) {
            // Past that depth the Wrapper is skipped and null is returned. parseVast then keeps
            // looking and, if nothing else resolves, finally sets -5.
            skipElement(parser);
            return null;
        }
        VastTracker tracker = new VastTracker();
        String wrappedXml = null;
        CompanionAd companion = null;
        Set<VerificationResource> verifications = null;
        // The loop starts on the Wrapper start tag, steps forward before each check and ends on
        // the Wrapper end tag.
        while (parser.getEventType() != XmlPullParser.END_TAG || !"Wrapper".equals(parser.getName())) {
            parser.next();
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                switch (name) {
                    case "VASTAdTagURI":
                        // When the tag URI yields no XML, the rest of the Wrapper is passed over
                        // and -2 is set, the same code that parse uses for missing input.
                        wrappedXml = loadWrappedXml(readText(parser, "VASTAdTagURI"), errUrls);
                        if (TextUtils.isEmpty(wrappedXml)) {
                            skipToEndTag(parser, "Wrapper");
                            this.errorCode = -2;
                            return null;
                        }
                        break;
                    case "Error":
                        // Each Error adds one entry to errUrls without the empty-text check that
                        // readUrls applies in InLine.
                        errUrls.add(new TrackingUrl.Builder(readText(parser, "Error")).build());
                        break;
                    case "Extensions":
                        while (parser.getEventType() != XmlPullParser.END_TAG || !"Extensions".equals(parser.getName())) {
                            parser.next();
                            if (parser.getEventType() == XmlPullParser.START_TAG && "AdVerifications".equals(parser.getName())) {
                                // A later AdVerifications inside Extensions replaces an earlier
                                // one rather than adding to it.
                                verifications = AdVerificationsParser.parse(parser);
                            }
                        }
                        break;
                    case "TrackingEvents":
                        LinearParser.parseTrackingEvents(parser, tracker);
                        break;
                    case "Impression":
                        tracker.addImpressions(readUrls(parser, name, false));
                        break;
                    case "CompanionAds":
                        // A later CompanionAds replaces an earlier one. The result is used only
                        // when the inner ad has no companion of its own.
                        companion = CompanionAdsParser.parse(this.context, parser);
                        break;
                    case "ClickTracking":
                        tracker.addClickTrackings(readUrls(parser, "ClickTracking", false));
                        break;
                    default:
                        break;
                }
            }
        }
        // If VASTAdTagURI never appeared, wrappedXml is still null and this call fails with -2.
        // The recursive call resets errorCode and records status itself, so its code is the one
        // the outer parse reports.
        VastAd innerAd = parse(wrappedXml, null, errUrls);
        if (innerAd != null) {
            // The inner ad's own companion takes precedence, and the wrapper's only fills a gap.
            // The wrapper's trackers are merged into the inner tracker and its verifications
            // added, so events from every level of the chain end up on the single ad returned.
            if (innerAd.companion == null) {
                innerAd.setCompanion(companion);
            }
            innerAd.content.tracker.merge(tracker);
            if (verifications != null) {
                innerAd.addVerifications(verifications);
            }
        }
        return innerAd;
    }

    /**
     * An empty URL gives a new empty list. Any other URL gives a Collections.singletonList, which
     * rejects changes, so callers must copy from it rather than add to it.
     */
    private static List<TrackingUrl> singleUrlList(String url, boolean showOnError) {
        if (TextUtils.isEmpty(url)) {
            return new ArrayList();
        }
        TrackingUrl.Builder builder = new TrackingUrl.Builder(url);
        builder.showOnError = showOnError;
        return Collections.singletonList(builder.build());
    }

    /**
     * Reads one element's text as a list of zero or one tracking URLs. Empty or whitespace-only
     * text gives an empty list; any other text gives one entry, with showOnError set as passed.
     */
    public static List<TrackingUrl> readUrls(XmlPullParser parser, String tag, boolean showOnError) throws IOException, XmlPullParserException {
        return singleUrlList(readText(parser, tag), showOnError);
    }

    // Reads the trimmed text of a simple element; empty when it has no text.
    public static String readText(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        String string = "";
        parser.require(XmlPullParser.START_TAG, NAMESPACE, tag);
        // Text is read only when the very next event is TEXT. For <AdTitle/> or
        // <AdTitle></AdTitle> the result stays empty. An element holding a child element fails the
        // END_TAG require below with an XmlPullParserException.
        if (parser.next() == XmlPullParser.TEXT) {
            string = parser.getText().trim();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, NAMESPACE, tag);
        return string;
    }

    /**
     * Skips the current element and everything inside it by counting nesting depth until the
     * matching end tag. For <a><b/><c>t</c></a> the depth runs 1, 2, 1, 2, 1, 0 and the parser
     * stops on </a>. It must be called on a start tag; anything else throws IllegalStateException.
     */
    public static void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Advances until an end tag with the given name or the end of the document, returning at once
     * if the parser already sits on that end tag. Nesting is not counted, so with an element of
     * the same name nested inside, it stops at the inner closing tag.
     */
    public static void skipToEndTag(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        while (true) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                return;
            }
            if (tag.equals(parser.getName()) && parser.getEventType() == XmlPullParser.END_TAG) {
                return;
            }
            parser.next();
        }
    }
}
