/*
 * Parses a weather XML feed with SAX into one static Weather_DataList. startElement empties the
 * text buffer and records context from attributes, characters collects the text, and endElement
 * stores it according to that context. Until a data element of type current observations opens,
 * elements count as the multi-day forecast: a shared index counter and the overnight flag choose
 * which forecast slot each condition, icon and temperature fills. After that element opens, text
 * fills the today record and the city.
 */
package com.brirefen.weatherapp;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Weather_XMLHandler extends DefaultHandler {

    /**
     * Static, so every handler instance writes into the same list until setWeatherDataList
     * replaces it.
     */
    public static Weather_DataList mWeather_DataList = new Weather_DataList();
    Boolean today = false;
    /** Used to determine if there is a current element so we know of the
     * element has characters to be saved */
    Boolean currentElement = false;
    /**
     * Emptied at each start tag, so a parent's text is dropped once a child element opens.
     */
    String currentValue = null;
    String type = null;
    /**
     * Set when a start-valid-time has period-name Overnight and never cleared here, so it shifts
     * forecast slots for the rest of the parse.
     */
    Boolean overnight = false;
    int index = 0;

    public static Weather_DataList getWeatherDataList() {
        return mWeather_DataList;
    }

    public static void setWeatherDataList(Weather_DataList weatherDataList) {
        Weather_XMLHandler.mWeather_DataList = weatherDataList;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // reset the value of current value for the new element.
        currentValue = "";
        // there is a tag currently being searched so distinguish it in the
        // characters method
        currentElement = true;
        if (localName.equals("data") && attributes.getValue("type").equals("current observations")) {
            // Never cleared in this handler, so every element after the current observations block
            // goes to the today branch.
            today = true;
        }
        if (today) {
            if (localName.equals("temperature")){
                type = attributes.getValue("type");
            } else if (localName.equals("weather-conditions")) {
                if (attributes.getLength() > 0) {
                    mWeather_DataList.today.weather_condition = attributes.getValue("weather-summary");
                }
            } else if (localName.equals("wind-speed")) {
                type = attributes.getValue("type");
            }
        }
        else {
            if (localName.equals("conditions-icon")) {
                index = 0;
            } else if (localName.equals("weather")) {
                if (attributes.getLength() > 0) {
                    // Only these two time layouts restart the count for the conditions that
                    // follow.
                    if ("k-p12h-n13-1".equals(attributes.getValue("time-layout")) || "k-p12h-n14-1".equals(attributes.getValue("time-layout"))) {
                        index = 0;
                    }
                }
            } else if (localName.equals("weather-conditions")) {
                // Every other entry is kept, three in all. Without overnight, indexes 2, 4 and 6
                // map to forecasts 0, 1 and 2. With overnight, offset 1 maps indexes 1, 3 and 5 to
                // the same slots.
                int offset = 2;
                if (overnight) offset = 1;
                if (index >= offset && index <= offset + 4 && (index - offset) % 2 == 0)
                    mWeather_DataList.forecasts.get((index - offset) / 2).condition = attributes.getValue("weather-summary");
                ++index;
            }else if (localName.equals("temperature")) {
                type = attributes.getValue("type");
                // Maximum and minimum blocks each restart the count, so both fill slots from 0
                // with their own values.
                index = 0;
            } else if (localName.equals("start-valid-time")) {
                if (attributes.getLength() > 0 && attributes.getValue("period-name").equals("Overnight"))
                    overnight = true;
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (today) {
            if (localName.equals("area-description")) {
                mWeather_DataList.city = currentValue;
            } else if (localName.equals("value") && type.equals("apparent")) {
                mWeather_DataList.today.temp = currentValue;
            } else if (localName.equals("humidity")) {
                mWeather_DataList.today.humidity = currentValue;
            } else if (localName.equals("icon-link")) {
                mWeather_DataList.today.condition_icon = currentValue;
            } else if (localName.equals("value") && type.equals("sustained")) {
                mWeather_DataList.today.wind_speed = currentValue;
            }
        }
        else{
        if (localName.equals("icon-link")) {
            int offset = 2;
            if (overnight) offset = 1;
            // Same selection as for conditions: icons at index 2, 4 and 6 (or 1, 3 and 5 with
            // overnight) fill forecasts 0 to 2.
            if (index >= offset && index <= offset + 4 && (index - offset) % 2 == 0) {
                mWeather_DataList.forecasts.get((index - offset) / 2).icon = currentValue;
            }
            ++index;
        } else if (localName.equals("value") && (type.equals("maximum") || type.equals("minimum"))) {
            // Consecutive values are kept. Without overnight, the first is skipped and indexes 1
            // to 3 fill forecasts 0 to 2. With overnight, indexes 0 to 2 are used.
            int offset = 1;
            if (overnight) offset = 0;
            if (index >= offset && index <= offset + 2) {
                if (type.equals("maximum")) {
                    mWeather_DataList.forecasts.get(index - offset).max = currentValue;
                } else if (type.equals("minimum")) {
                    mWeather_DataList.forecasts.get(index - offset).min = currentValue;
                }
            }
            ++index;
        }
    }
        currentElement = false;
        /** Reset the type once outside name and value elements */
        if (!localName.equals("name") && !localName.equals("value")) {
            type = "";
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // A text can come in several chunks (an entity reference or a buffer boundary splits it),
        // so each chunk up to the next tag is added to the value.
        if (currentElement) {
            currentValue = currentValue + new String(ch, start, length);
        }
    }

}
