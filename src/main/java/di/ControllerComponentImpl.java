package di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;

import app.core.ResourceReader;
import app.di.AppComponent;
import app.di.AppServices;

/**
 * The screens' component: its view model factory builds each view model through its constructor
 * taking a ResourceReader when it has one, else through its no-argument constructor.
 */
public class ControllerComponentImpl extends app.di.AppComponent2 implements ControllerComponent {
    public ControllerComponentImpl() {
        // This is a provider, so each get() returns a new factory.
        viewModelFactoryProvider = () -> new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                try {
                    // Only a public constructor taking exactly one ResourceReader matches, because
                    // getConstructor ignores constructors that are not public.
                    Constructor<T> constructor = modelClass.getConstructor(ResourceReader.class);
                    return constructor.newInstance(new ResourceReader(AppServices.getInstance().getContext()));
                } catch (NoSuchMethodException e) {
                    // Without that constructor, the platform factory needs a public no-argument
                    // one.
                    return new ViewModelProvider.NewInstanceFactory().create(modelClass);
                } catch (Exception e) {
                    // Failures inside a constructor or in reflection are wrapped, with the class
                    // named in the message.
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
        };
    }
}
