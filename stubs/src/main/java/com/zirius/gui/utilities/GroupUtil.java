// Stands in for the ERP framework's view binder: puts a controller's components in the places of a
// layout view's placeholder fields of the same name.
package com.zirius.gui.utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.GroupLayout;
import javax.swing.SpringLayout;

public class GroupUtil {

	/** Every view field holding a Component is replaced by the controller's field of the same name, if that holds one. */
	public static void replaceAllComponentsFromClassBasedOnFieldName(Object layoutView, Object controller) {
		for (Class<?> c = layoutView.getClass(); own(c); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Field source = field(controller.getClass(), f.getName());
				Object replacement = source == null ? null : get(source, controller);
				if (replacement instanceof Component) {
					replace(layoutView, f, (Component) replacement);
				}
			}
		}
	}

	public static void replaceComponent(Object layoutView, String fieldName, Component component) {
		replace(layoutView, field(layoutView.getClass(), fieldName), component);
	}

	/** Fields of the project's own classes only; the JDK's are not for reflection. */
	private static boolean own(Class<?> c) {
		return c != null && !c.getName().startsWith("java");
	}

	private static Field field(Class<?> c, String name) {
		for (; own(c); c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static Object get(Field f, Object o) {
		try {
			f.setAccessible(true);
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void replace(Object view, Field f, Component component) {
		Object value = get(f, view);
		if (Modifier.isStatic(f.getModifiers()) || !(value instanceof Component) || value == component) {
			return;
		}
		Component old = (Component) value;
		Container parent = old.getParent();
		if (parent != null) {
			LayoutManager layout = parent.getLayout();
			if (layout instanceof GroupLayout) {
				((GroupLayout) layout).replace(old, component);
			} else {
				int index = parent.getComponentZOrder(old);
				Object constraints = layout instanceof GridBagLayout ? ((GridBagLayout) layout).getConstraints(old)
						: layout instanceof BorderLayout ? ((BorderLayout) layout).getConstraints(old) : null;
				SpringLayout.Constraints spring = layout instanceof SpringLayout ? ((SpringLayout) layout).getConstraints(old) : null;
				parent.remove(index);
				parent.add(component, constraints, index);
				if (spring != null) {
					SpringLayout.Constraints c = ((SpringLayout) layout).getConstraints(component);
					c.setX(spring.getX());
					c.setY(spring.getY());
				}
			}
			parent.revalidate();
			parent.repaint();
		}
		if (f.getType().isInstance(component)) {
			try {
				f.set(view, component);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
