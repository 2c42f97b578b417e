package teltavo.com.miclight.ble;

/**
 * The product line the app is built for (ConstantUtil.ProductType).
 */
public enum LEDProductEnum {
    Rock
}
