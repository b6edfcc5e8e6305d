/*
 * Requests one subcategory's XML through CategoryParser.request, parses it with XMLPARSE_NEW, and
 * collects each SubCategory node's thumbnail, main-image and colour values into one
 * SubCategorySingleton in document order. The index arithmetic in AvatarActivityMAN depends on
 * that order matching the server's.
 */
package com.zalberen.avatarmaker.parser;

import android.app.Activity;

import com.zalberen.avatarmaker.helper.NetworkOperating;
import com.zalberen.avatarmaker.subCategory.SubCategorySingleton;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fetches the items of one subcategory: the thumbnails, main images and colour codes.
 */
public class SubCategoryParser {

    /**
     * Does network I/O, so call it off the main thread. Each SubCategory node is one item: an
     * Image category's item has one ThumbImage and one MainImage per layer of its category, so
     * with NoOfLayer n item i's main images are mainImageURL[i*n .. i*n+n-1]. A Color category's
     * item (subcategory id "0") has a ColorCode. The result is empty when there is no network, no
     * 200 response, or a Message holding "Error".
     */
    public SubCategorySingleton getSubCategoryLink(final Activity context, String subCategoryId) {
        ServerResponse sr = new ServerResponse();
        SubCategorySingleton subCategory = new SubCategorySingleton();

        if (NetworkOperating.isNetworkAvailable(context)) {
            // subCategoryId goes straight into the scid parameter of the query.
            String QUERY_URL = "http://avatar-content.example/AvatarMaker/API/xml_subcategory_api.aspx?PackageString=YOUR_PACKAGE_STRING&scid=" + subCategoryId;
            // Only sr's response string is read afterwards. If it stays null, the returned result
            // stays empty.
            CategoryParser.request(sr, QUERY_URL);

            // *********************Parsing XML*********************

            try {
                if (sr.getResponseString() != null) {
                    XMLPARSE_NEW objXMLParserNew = new XMLPARSE_NEW();
                    Document doc = objXMLParserNew.getDomElement(sr.getResponseString());
                    NodeList nl = doc.getElementsByTagName("SubCategory");

                    // looping through all <SubCategory> nodes
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);

                        // checking Error Content
                        if (objXMLParserNew.getValue(e, "Message").contains("Error")) {
                            // Returns a fresh empty result, dropping whatever earlier nodes had
                            // already added.
                            return new SubCategorySingleton();
                        }

                        String thumbImage = objXMLParserNew.getValue(e, "ThumbImage");
                        // Empty values are skipped, so a node without a ThumbImage adds no entry
                        // and every later thumbnail sits one index lower.
                        if (thumbImage.length() > 0) {
                            subCategory.thumbImageURL.add(thumbImage);
                        }
                        // getElementsByTagName searches all descendants in document order, so
                        // MainImage elements nested deeper are collected too.
                        NodeList mainImages = e.getElementsByTagName("MainImage");
                        for (int j = 0; j < mainImages.getLength(); j++) {
                            subCategory.mainImageURL.add(mainImages.item(j).getTextContent());
                        }
                        String colorCode = objXMLParserNew.getValue(e, "ColorCode");
                        if (colorCode.length() > 0) {
                            subCategory.colorCode.add(colorCode);
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure stops the loop but keeps whatever earlier nodes added.
                e.printStackTrace();
            }

        } else {
            // This method runs off the main thread, so the dialog is posted to the UI thread.
            context.runOnUiThread(new Runnable() {
                public void run() {
                    NetworkOperating.showNetworkDialog(context);
                }
            });
        }

        return subCategory;
    }
}
