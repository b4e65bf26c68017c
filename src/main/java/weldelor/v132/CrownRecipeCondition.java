package weldelor.v132;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import weldelor.LTConfig;

import net.minecraftforge.common.crafting.IConditionFactory;
import net.minecraftforge.common.crafting.JsonContext;

/** gates the Crown of Thorns recipe: both crownOfThorns and crownRecipe must be true */
public class CrownRecipeCondition implements IConditionFactory {

    @Override
    public BooleanSupplier parse(JsonContext ctx, JsonObject json) {
        return () -> LTConfig.v132.crownOfThorns
                && LTConfig.v132.crownRecipe;
    }
}
