// Stand-in: loads the video SDK's native engine (libQualerexVideoSDK_Android.so) into Robolectric, the host.
package videoengine;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for loading the video SDK's native engine (libQualerexVideoSDK_Android.so), which the
 * tree lacks. No .so can run on the host, so the engine is brought in through Robolectric, the
 * host: Robolectric finds this provider on the class path (META-INF/services) in every run and
 * instruments the SDK's packages. In an instrumented class, System.loadLibrary is a no-op and every
 * native method becomes a Java method: the ones the program reaches are answered by the shadows
 * listed here, every other one returns its type's default (nothing, 0, false or null).
 */
public class VideoEngineShadowProvider implements ShadowProvider {

    @Override
    public String[] getProvidedPackageNames() {
        return new String[]{"com.qualerex.cloudroomvideosdk.", "com.norravo.", "org.zenvavio."};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Arrays.<Map.Entry<String, String>>asList(
                new AbstractMap.SimpleImmutableEntry<>("com.qualerex.cloudroomvideosdk.QualerexVideoSDK",
                        ShadowQualerexVideoSDK.class.getName()),
                new AbstractMap.SimpleImmutableEntry<>("com.qualerex.cloudroomvideosdk.QualerexVideoMgr",
                        ShadowQualerexVideoMgr.class.getName()));
    }

    /** The engine's state lives as long as the SDK's own singletons, which a new test keeps. */
    @Override
    public void reset(ClassTracker classTracker) {
    }
}
