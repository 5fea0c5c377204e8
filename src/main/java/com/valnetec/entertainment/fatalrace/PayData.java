/*
 * Loads purchase item definitions from an XML asset into a map of ItemData records keyed by item
 * id. readPayData parses the whole file with the DOM parser and walks every iap element. For each
 * one it copies every non-empty attribute into its matching field, converts the three typed ones,
 * and derives the price fields from rmb. Absent attributes leave their field at its Java default.
 */
package com.valnetec.entertainment.fatalrace;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PayData
{
    /**
     * Plain record with one field per supported payment route; each field stays null, false or 0
     * when its attribute is missing.
     */
    public static class ItemData
    {
        public String id; 
        public String cmPayCode;        // 移动
        public boolean cmIsRepeated;
        public int cmType;
        public String mmPayCode;         // 移动 MM支付
        public String unicomPayCode;     // 联通运营商
        public String unicomChannelPayCode;
        public String telecomChanenlPayCode;
        public String telecomCarrierPayCode;
        public String alipayName;       // 支付宝
        public String alipayMoney;
        public String qhMoney;
        public String desc;
        public String miPayCode;
        public String rmb;
        public String dyID;
        public String dyPrice;
        public String telecomTVID;
        public String thaiGooglePlayID;
        public String gameViewID;
    }

    /**
     * Filled by readPayData; a later element whose id is already present replaces the earlier
     * entry.
     */
    public HashMap<String, ItemData> data = new HashMap<String, ItemData>();

    /**
     * Any I/O, parse or number-format error ends the read and reaches the caller, so no partial
     * map is ever returned.
     */
    public static PayData readPayData(Context ctx) throws Exception
    {
        try
        {
            PayData payData = new PayData();
            String assetDirName = "resWanwan";
            // The asset folder name is fixed here, so the file must sit at
            // resWanwan/database/iap.xml inside the app's assets.
            InputStream assetsIAPStream = ctx.getAssets().open(assetDirName + "/database/iap.xml");

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(assetsIAPStream);
            doc.getDocumentElement().normalize();
            // Matches iap elements at any depth, in document order.
            NodeList nodeList = doc.getElementsByTagName("iap");

            for (int temp = 0; temp < nodeList.getLength(); temp++)
            {
                Node node = nodeList.item(temp);

                if (node.getNodeType() == Node.ELEMENT_NODE)
                {
                    Element element = (Element) node;
                    ItemData data = new ItemData();

                    data.id = element.getAttribute("id");

                    // DOM getAttribute returns an empty string rather than null for a missing
                    // attribute, so each copy is guarded by isEmpty. Attribute names differ from
                    // field names; for example, cmgindex fills cmPayCode.
                    if (!element.getAttribute("cmgindex").isEmpty())
                    {
                        data.cmPayCode = element.getAttribute("cmgindex");
                    }

                    if (!element.getAttribute("cmgisrepeated").isEmpty())
                    {
                        // True only for the text true, ignoring case; any other value gives false.
                        data.cmIsRepeated = Boolean.parseBoolean(element.getAttribute("cmgisrepeated"));
                    }

                    if (!element.getAttribute("cm_protype").isEmpty())
                    {
                        // Non-numeric text throws NumberFormatException and aborts the whole read.
                        data.cmType = Integer.parseInt(element.getAttribute("cm_protype"));
                    }

                    if (!element.getAttribute("mmindex").isEmpty())
                    {
                        data.mmPayCode = element.getAttribute("mmindex");
                    }

                    if (!element.getAttribute("cuindex_carrier").isEmpty())
                    {
                        // cuindex_carrier fills unicomPayCode and plain cuindex fills
                        // unicomChannelPayCode; the telecom pair below is mapped the same way.
                        data.unicomPayCode = element.getAttribute("cuindex_carrier");
                    }
                    
                    if (!element.getAttribute("cuindex").isEmpty())
                    {
                        data.unicomChannelPayCode = element.getAttribute("cuindex");
                    }

                    if (!element.getAttribute("ctindex").isEmpty())
                    {
                        data.telecomChanenlPayCode = element.getAttribute("ctindex");
                    }

                    if (!element.getAttribute("ctindex_carrier").isEmpty())
                    {
                        data.telecomCarrierPayCode = element.getAttribute("ctindex_carrier");
                    }

                    // desc fills both alipayName here and desc below.
                    if (!element.getAttribute("desc").isEmpty())
                    {
                        data.alipayName = element.getAttribute("desc");
                    }

                    // qhMoney keeps the raw text, while alipayMoney and rmb get the value divided
                    // by 100 with integer truncation: 600 gives "6", 650 gives "6" and 50 gives
                    // "0".
                    if (!element.getAttribute("rmb").isEmpty())
                    {
                        data.qhMoney = element.getAttribute("rmb");
                        data.alipayMoney = Integer.toString(Integer.parseInt(element.getAttribute("rmb")) / 100);
                        data.rmb = data.alipayMoney;
                    }

                    if (!element.getAttribute("desc").isEmpty())
                    {
                        data.desc = element.getAttribute("desc");
                    }

                    if (!element.getAttribute("mipcode").isEmpty())
                    {
                        data.miPayCode = element.getAttribute("mipcode");
                    }

                    if (!element.getAttribute("dy_id").isEmpty())
                    {
                        data.dyID = element.getAttribute("dy_id");
                    }

                    if (!element.getAttribute("dy_price").isEmpty())
                    {
                        data.dyPrice = element.getAttribute("dy_price");
                    }

                    if (!element.getAttribute("cttvindex").isEmpty())
                    {
                        data.telecomTVID = element.getAttribute("cttvindex");
                    }
                    
                    if (!element.getAttribute("googleplay").isEmpty())
                    {
                        data.thaiGooglePlayID = element.getAttribute("googleplay");
                    }              
                    
                    if (!element.getAttribute("gameview").isEmpty())
                    {
                        data.gameViewID = element.getAttribute("gameview");
                    }               
                    

                    payData.data.put(data.id, data);
                }
            }

            return payData;
        }
        catch (Exception e)
        {
            // Rethrows the same exception unchanged.
            throw e;
        }
    }
}
