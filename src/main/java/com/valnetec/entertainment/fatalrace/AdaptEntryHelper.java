package com.valnetec.entertainment.fatalrace;

import java.lang.reflect.Method;

/**
 * Hands every event to each adapter that is in the build, in order; an adapter class that is
 * absent is skipped. An adapter's exception arrives as InvocationTargetException.
 */
public class AdaptEntryHelper
{
    /**
     * The order matters: MainAdaptEntry gets each event before Purchase.
     */
    private static final String[] ADAPT_ENTRIES = {
        "com.valnetec.entertainment.fatalrace.MainAdaptEntry",
        "com.valnetec.entertainment.fatalrace.Purchase"
    };

    public static void invokeAdaptEntryMethod(AdaptData.Event event, AdaptData data, Object... args) throws Exception
    {
        // The first adapter that throws ends the loop, so the adapters after it miss that event.
        for (String name : ADAPT_ENTRIES)
        {
            // Checking first keeps Class.forName from failing for an adapter left out of the
            // build.
            if (!ClientJNI.hasClass(name))
            {
                continue;
            }
            // onEvent must be static and take exactly these parameter types. Otherwise the invoke
            // with a null target or the lookup fails.
            Method onEvent = Class.forName(name).getDeclaredMethod("onEvent",
                    AdaptData.Event.class, AdaptData.class, Object[].class);
            // The cast to Object sends args as a single Object[] argument instead of spreading it
            // as varargs.
            onEvent.invoke(null, event, data, (Object) args);
        }
    }
}
