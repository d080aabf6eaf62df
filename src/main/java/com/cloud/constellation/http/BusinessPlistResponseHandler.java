/*
 * Parses a property-list body and walks a fixed path to the horoscopes array, which becomes the
 * result data: the dictionary at index 0 of each of horosigns, horogroups and horotypes. Any
 * failure along that path is caught, whether a missing key, a wrong type, an empty array or an
 * unparsable body. It is reported as an MSHttpException with ERRCODE_RESULT_ENCODE_ERROR, and the
 * message quotes the whole body.
 */
package com.cloud.constellation.http;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.welnozo.openim.android.foundation.net.MSHttpException;
import com.welnozo.openim.android.foundation.net.ResponseHandler;

public class BusinessPlistResponseHandler extends ResponseHandler {
    @Override
    protected ResponseHandler.ResponseData parseResponse(byte[] body) {
        final ResponseData result = new ResponseData();
        try {
            NSObject object = PropertyListParser.parse(body);
            NSArray horoscopes = (NSArray) ((NSDictionary)
                    ((NSArray) ((NSDictionary)
                            ((NSArray) ((NSDictionary)
                                    ((NSArray) ((NSDictionary) object)
                                            .get("horosigns")).objectAtIndex(0))
                                    .get("horogroups")).objectAtIndex(0))
                            .get("horotypes")).objectAtIndex(0))
                    .get("horoscopes");
            // the first entry must be a dictionary, otherwise the plist is rejected
            NSDictionary firstHoroscope = (NSDictionary) horoscopes.objectAtIndex(0);
            result.data = horoscopes;
        } catch (Exception e) {
            e.printStackTrace();
            // The body is decoded with the platform default charset, so a binary plist appears as
            // unreadable text in this message.
            result.exception = new MSHttpException(BusinessRequestException.ERRCODE_RESULT_ENCODE_ERROR, String.format("\"%s\" is not a plist", new String(body)));
        }
        return result;
    }
}
