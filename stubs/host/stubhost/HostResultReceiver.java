// The host's ResultReceiver for Robolectric (the Android host here), registered in
// robolectric.properties. Robolectric's own ShadowResultReceiver calls onReceiveResult on the thread
// that sends; Android hands a result to the receiver's Handler when it has one (the app's geocoding
// service sends from its worker thread to a receiver made on the main thread), as this one does.
package stubhost;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(ResultReceiver.class)
public class HostResultReceiver {

    @RealObject
    private ResultReceiver receiver;

    @Implementation
    protected void send(final int resultCode, final Bundle resultData) {
        Handler handler = ReflectionHelpers.getField(receiver, "mHandler");
        Runnable receive = new Runnable() {
            @Override
            public void run() {
                ReflectionHelpers.callInstanceMethod(receiver, "onReceiveResult",
                        ClassParameter.from(int.class, resultCode), ClassParameter.from(Bundle.class, resultData));
            }
        };
        if (handler != null) {
            handler.post(receive);
        } else {
            receive.run();
        }
    }
}
