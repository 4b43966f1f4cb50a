// Stands in for the device's Play Store billing service (com.android.vending's InAppBillingService), which this device
// lacks: the billing library binds to it as on a phone and it answers the IInAppBillingService calls the app's store code
// makes. Billing is supported; product details come back for the asked ids and type (a subscription has a monthly and a
// yearly base plan, "<id>-1" and "<id>-12" with hyphens, at a plain price); a purchases query finds none; a purchase
// ends unpaid, the user cancels. It never answers paid.
package stubs.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.Locale;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

public final class PlayBillingService extends Binder {
    /** The Play Store with its billing service is installed; binding to it gives this service. */
    public static void install() {
        ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(name.getPackageName());
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addServiceIfNotPresent(name);
        pm.addIntentFilterForService(name, new IntentFilter(bind.getAction()));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind.setComponent(name), name, new PlayBillingService());
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface("com.android.vending.billing.IInAppBillingService");
        data.readInt(); // the API version
        data.readString(); // the app's package
        String type = data.readString();
        reply.writeNoException();
        Bundle answer = new Bundle();
        if (code == 1) { // isBillingSupported: every version
            reply.writeInt(0);
            return true;
        } else if (code == 901) { // getSkuDetailsExtraParams
            ArrayList<String> details = new ArrayList<>();
            for (String id : data.readTypedObject(Bundle.CREATOR).getStringArrayList("ITEM_ID_LIST")) details.add(details(id, type));
            answer.putStringArrayList("DETAILS_LIST", details);
        } else if (code == 11) { // getPurchasesExtraParams
            for (String list : new String[] {"INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST"})
                answer.putStringArrayList(list, new ArrayList<>());
        } else if (code == 8) { // getBuyIntentExtraParams: the user cancels
            answer.putInt("RESPONSE_CODE", 1);
        } else {
            return false;
        }
        reply.writeTypedObject(answer, 0);
        return true;
    }

    /** A product's details in both of the library's formats (SkuDetails, ProductDetails). */
    private static String details(String id, String type) {
        String offers = "\"oneTimePurchaseOfferDetails\":" + price(1);
        if (type.equals("subs")) offers = "\"subscriptionOfferDetails\":[" + plan(id, 1) + "," + plan(id, 12) + "]";
        return String.format("{\"productId\":\"%s\",\"type\":\"%s\",\"title\":\"%1$s\",\"name\":\"%1$s\",\"price\":\"$1.99\","
                + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",%s}", id, type, offers);
    }

    private static String plan(String id, int months) {
        return String.format("{\"basePlanId\":\"%s-%d\",\"offerIdToken\":\"%s:%2$d\",\"pricingPhases\":[%s]}", id.replace('_', '-'), months, id, price(months));
    }

    private static String price(int months) {
        return String.format(Locale.US, "{\"billingPeriod\":\"P%dM\",\"recurrenceMode\":1,\"formattedPrice\":\"$%.2f\",\"priceAmountMicros\":%d,"
                + "\"priceCurrencyCode\":\"USD\"}", months, 1.99 * months, 1990000L * months);
    }
}
