/*
 * Downloads one avatar set's category list as XML over HTTP GET and turns its Category nodes into
 * a CategoryWork, which it publishes through CategoryActivity's static fields. getCategoryName
 * builds the query with the set tag as cid and calls request to fill a ServerResponse. It then
 * parses the body with XMLPARSE_NEW, copies seven fields per node into parallel arrays and
 * computes the view layer positions. The count it returns tells the caller how many subcategory
 * fetches to make.
 */
package com.zalberen.avatarmaker.parser;

import android.app.Activity;
import android.util.Log;

import com.zalberen.avatarmaker.CategoryActivity;
import com.zalberen.avatarmaker.helper.NetworkOperating;
import com.zalberen.avatarmaker.subCategory.CategoryWork;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CategoryParser {

    /**
     * Does network I/O, so call it off the main thread. Returns the number of Category nodes read.
     * The result is 0 when there is no network, no 200 response or no nodes, and when parsing
     * stops early, since nothing is stored then.
     */
    public int getCategoryName(final Activity context, int TAG) {
        ServerResponse sr = new ServerResponse();
        int categoryLength = 0;

        if (NetworkOperating.isNetworkAvailable(context)) {
            // cid carries TAG, the same 1 or 2 that picks the static field further down.
            String QUERY_URL = "http://avatar-content.example/AvatarMaker/API/xml_categoryname_api.aspx?PackageString=YOUR_PACKAGE_STRING&cid="+ TAG;
            request(sr, QUERY_URL);

            // *********************Parsing XML*********************

            try {
                // A non-200 status leaves the string null, so nothing is parsed and 0 is returned.
                if(sr.getResponseString() != null) {
                    XMLPARSE_NEW objXMLParserNew = new XMLPARSE_NEW();
                    Document doc = objXMLParserNew.getDomElement(sr.getResponseString());
                    NodeList nl = doc.getElementsByTagName("Category");

                    // Parallel arrays sized to the node count; index i in each array describes the
                    // same category.
                    String[] categoryName = new String[nl.getLength()];
                    String[] subCategoryId = new String[nl.getLength()];
                    String[] layerPosition = new String[nl.getLength()];
                    String[] viewType = new String[nl.getLength()];
                    String[] categoryType = new String[nl.getLength()];
                    String[] noOfLayer = new String[nl.getLength()];
                    String[] demoImage = new String[nl.getLength()];

                    // looping through all <Category> nodes
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);

                        // checking Error Content
                        if (objXMLParserNew.getValue(e, "Message").contains("Error")) {
                            // A Message containing "Error" stops parsing: nothing is stored, so
                            // 0 is returned.
                            return 0;
                        }

                        // adding each element values in array
                        categoryName[i] = objXMLParserNew.getValue(e,
                                                                  "CategoryName");
                        subCategoryId[i] = objXMLParserNew.getValue(e,
                                                                  "SubCategoryId");
                        layerPosition[i] = objXMLParserNew.getValue(e,
                                                                  "Layer_Position");
                        viewType[i] = objXMLParserNew.getValue(e,
                                                                  "ViewType");
                        categoryType[i] = objXMLParserNew.getValue(e,
                                                                  "CategoryType");
                        noOfLayer[i] = objXMLParserNew.getValue(e,
                                                                  "NoOfLayer");
                        demoImage[i] = objXMLParserNew.getValue(e,
                                                                  "ImageName");

                        // Counts only nodes read in full; if an exception is thrown partway, the
                        // catch resets the count.
                        categoryLength++;
                    }

                    // Store the parsed category data
                    CategoryWork objCateWork = new CategoryWork();
                    // These arrays replace the defaults in CategoryWork, so all seven take the
                    // node count as their length.
                    objCateWork.subCateName = categoryName;
                    objCateWork.subCateId = subCategoryId;
                    objCateWork.subLayerPosition = layerPosition;
                    objCateWork.subCateViewType = viewType;
                    objCateWork.subCategoryType = categoryType;
                    objCateWork.subNoOfLayer = noOfLayer;
                    objCateWork.subDemoImage = demoImage;
                    // Must follow the array assignments, since it reads subNoOfLayer. A
                    // non-numeric NoOfLayer throws here, and the catch handles it.
                    objCateWork.createViewLayerPosition();

                    // Any other TAG still returns the count but stores nothing.
                    if (TAG == 1) { CategoryActivity.categoryWork_MAN_ = objCateWork;}
                    else if (TAG == 2) { CategoryActivity.categoryWork_WOMEN_ = objCateWork;}
                }
            } catch (Exception e) {
                // Parse failures are only logged. Nothing is stored then, so 0 is returned.
                e.printStackTrace();
                categoryLength = 0;
            }

        } else {
            // This method runs off the main thread, so the dialog is posted to the UI thread.
            context.runOnUiThread(new Runnable() {
                public void run() {
                    NetworkOperating.showNetworkDialog(context);
                }
            });
        }

        return categoryLength;
    }

    /**
     * GETs the url into sr: the body as the response string on a 200, else as the error message.
     * An exception leaves no response string, so the caller parses nothing.
     */
    static void request(ServerResponse sr, String QUERY_URL) {
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(QUERY_URL);
        try {
            HttpResponse response = client.execute(request);
            // Reset only after execute returns, so these fields stay untouched if the call throws.
            sr.setSuccess(false);
            sr.setErrorMessage(null);
            sr.setResponseString(null);

            Log.d("serverapi", "" + response.getStatusLine().getStatusCode());

            HttpEntity responseEntity = response.getEntity();
            if (responseEntity != null) {
                // The body is read whatever the status, so server error text can be kept as the
                // error message.
                String finalResult = EntityUtils.toString(responseEntity);
                Log.d("serverapi", "Response: " + finalResult);

                if (response.getStatusLine().getStatusCode() == 200) {
                    sr.setSuccess(true);
                    sr.setResponseString(finalResult);
                } else {
                    sr.setErrorMessage(finalResult);
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
