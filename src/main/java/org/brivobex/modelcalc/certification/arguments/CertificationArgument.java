/*
 * Named, typed argument values for certification calculations, with a factory that picks the
 * concrete subclass from the value's runtime class. A static table maps each supported class to a
 * constructor lambda. newInstance looks up value.getClass() and builds the matching subclass, or
 * returns null when no entry exists. The three-argument form first runs the raw value through the
 * mapper with its declared type.
 */
package org.brivobex.modelcalc.certification.arguments;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.brivobex.modelcalc.certification.mappers.CertificationArgumentMapper;

public abstract class CertificationArgument<T> implements CertificationCalculationArgument<T> {

	/**
	 * Filled once in the static block and only read afterwards. Keys are classes, and each value
	 * builds the matching argument subclass.
	 */
	private final static Map<Class, CertificationArgumentInitializer> argumentInitializer = new HashMap<>(32);

	static {
		argumentInitializer.put(String.class, (CertificationArgumentInitializer<String>)
				(s, v) -> new CertificationStringArgument(s, v));
		argumentInitializer.put(char.class, (CertificationArgumentInitializer<Character>)
				(s, v) -> new CertificationCharacterArgument(s, v));
		argumentInitializer.put(Character.class, (CertificationArgumentInitializer<Character>)
				(s, v) -> new CertificationCharacterArgument(s, v));
		argumentInitializer.put(byte.class, (CertificationArgumentInitializer<Byte>)
				(s, v) -> new CertificationByteArgument(s, v));
		argumentInitializer.put(Byte.class, (CertificationArgumentInitializer<Byte>)
				(s, v) -> new CertificationByteArgument(s, v));
		argumentInitializer.put(short.class, (CertificationArgumentInitializer<Short>)
				(s, v) -> new CertificationShortArgument(s, v));
		argumentInitializer.put(Short.class, (CertificationArgumentInitializer<Short>)
				(s, v) -> new CertificationShortArgument(s, v));
		argumentInitializer.put(int.class, (CertificationArgumentInitializer<Integer>)
				(s, v) -> new CertificationIntegerArgument(s, v));
		argumentInitializer.put(Integer.class, (CertificationArgumentInitializer<Integer>)
				(s, v) -> new CertificationIntegerArgument(s, v));
		argumentInitializer.put(long.class, (CertificationArgumentInitializer<Long>)
				(s, v) -> new CertificationLongArgument(s, v));
		argumentInitializer.put(Long.class, (CertificationArgumentInitializer<Long>)
				(s, v) -> new CertificationLongArgument(s, v));
		argumentInitializer.put(double.class, (CertificationArgumentInitializer<Double>)
				(s, v) -> new CertificationDoubleArgument(s, v));
		argumentInitializer.put(Double.class, (CertificationArgumentInitializer<Double>)
				(s, v) -> new CertificationDoubleArgument(s, v));
		argumentInitializer.put(float.class, (CertificationArgumentInitializer<Float>)
				(s, v) -> new CertificationFloatArgument(s, v));
		argumentInitializer.put(Float.class, (CertificationArgumentInitializer<Float>)
				(s, v) -> new CertificationFloatArgument(s, v));
	}

	public static <T> CertificationArgument<T> newInstance(String name, T value) {
		// A null value raises ArgumentValueNotFoundException with status 1003 rather than
		// returning null.
		if (Objects.isNull(value)) {
			throw new ArgumentValueNotFoundException(name);
		} else {
			// Lookup uses the exact runtime class: Integer 5 finds the Integer entry and yields
			// CertificationIntegerArgument, while a Boolean or a BigDecimal finds nothing.
			CertificationArgumentInitializer initializer = argumentInitializer.get(value.getClass());
			if (Objects.isNull(initializer)) {
				// Callers must handle null; the service turns it into
				// CalculationFieldNotFoundException.
				return null;
			} else {
				return initializer.newInstance(name, value);
			}
		}
	}

	public static CertificationArgument newInstance(String name, Object value, String valueType) {
		// The name is passed to the mapper too, and the mapped result, not the raw value, is what
		// the class lookup sees.
		Object data = CertificationArgumentMapper.getValue(value, valueType, name);
		return newInstance(name, data);
	}

	/**
	 * Package-private, so concrete argument types can only be declared in this package.
	 */
	CertificationArgument(String name, T value) {
		this.name = name;
		this.value = value;
	}

	private final String name;
	private final T value;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public T getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Prints just the value, for example 5 for an Integer 5; a null value prints "null".
		return String.valueOf(value);
	}
}
