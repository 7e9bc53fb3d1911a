/*
 * Creates network adapter instances by reflection from a class name. createInstance loads the
 * class, checks that it is a BaseCustomNetWork subclass and calls the no-argument constructor
 * through a shared instance. All reflection errors are thrown to the caller; AdNetworkLoader
 * catches them as the not-found error.
 */
package app.ads.network.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Preconditions;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

public class NetworkInstantiator {

    /**
     * Shared instance that createInstance uses for the constructor call.
     */
    public static NetworkInstantiator instance = new NetworkInstantiator();

    public static BaseCustomNetWork createInstance(@Nullable String className) throws
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // A null name gives null rather than an exception; the caller then treats null as an
        // unsupported adapter.
        if (className != null) {
            Class<?> baseVideoAdClass = Class.forName(className);

            // A class that is not a BaseCustomNetWork throws ClassCastException here, which is not
            // among the declared exceptions.
            Class<? extends BaseCustomNetWork> adNetworkClass = baseVideoAdClass.asSubclass(BaseCustomNetWork.class);
            return instance.instantiate(adNetworkClass);
        } else {
            return null;
        }
    }

    @NonNull
    public final BaseCustomNetWork instantiate(@NonNull Class<? extends BaseCustomNetWork> adNetworkClass) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        Preconditions.checkNotNull(adNetworkClass);
        // Requires a declared no-argument constructor; without one, NoSuchMethodException is
        // thrown.
        Constructor<? extends BaseCustomNetWork> constructor = adNetworkClass.getDeclaredConstructor();
        // Makes private or package-private constructors callable.
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
