package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Hand-written in place of the class the data-binding compiler generates, which DataBindingUtil
 * creates. A bound layout's root is tagged "layout/&lt;name&gt;_0"; its binding is the class
 * &lt;Name&gt;BindingImpl in the databinding package of one of the app's packages.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String[] PACKAGES = {"com.garrilix.walk", "com.garrilix.answer", "com.beldetra.walk"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (!(tag instanceof String) || getLayoutId((String) tag) != layoutId) return null;
        String name = layoutName((String) tag);
        StringBuilder className = new StringBuilder();
        for (String part : name.split("_")) {
            if (!part.isEmpty()) className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        for (String pkg : PACKAGES) {
            try {
                Class<?> impl = Class.forName(pkg + ".databinding." + className + "BindingImpl");
                return (ViewDataBinding) impl.getConstructor(DataBindingComponent.class, View.class)
                        .newInstance(component, view);
            } catch (ClassNotFoundException e) {
                // not in this package
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot bind layout " + name, e);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null; // no layout has a <merge> root
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/")) return 0;
        try {
            return com.garrilix.walk.R.layout.class.getField(layoutName(tag)).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    private static String layoutName(String tag) {
        return tag.substring("layout/".length(), tag.lastIndexOf('_'));
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
