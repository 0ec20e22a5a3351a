/*
 * Pairs each exercise intensity, plus a no-choice NONE value, with the Android string resource id
 * that labels it.
 */
package app.exercise;

import com.freestylelibre3.app.fr.R;

public enum IntensityLevel {
    NONE(R.string.noExerciseTypeChosen),
    LOW(R.string.lowIntensity),
    MEDIUM(R.string.mediumIntensity),
    HIGH(R.string.highIntensity);
    private final int stringResId;

    IntensityLevel(int stringResId) {
        this.stringResId = stringResId;
    }

    public final int getStringResId() {
        return stringResId;
    }
}
