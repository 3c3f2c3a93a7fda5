package zsl.wheel.widget.rollerpickview;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width. If less than 0 then the length of longest string
     * returned by implementation of {@link #getItem(int)} will be used.
     *
     * @return the maximum length of item texts or less than 0 to calculate the length of longest wheel item automatically
     */
    int getMaximumLength();
}
