/*
 * Adds six small snakes, each a stalk with a head child, to the biped head part. After the
 * standard biped pose, each frame sways the snakes with age. Each snake's lean direction comes
 * from where it is mounted, so the mount table decides the pose.
 */
package weldelor.client;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

public class ModelSnakeHair extends ModelBiped {
    final ModelRenderer[] snakes = new ModelRenderer[6];

    public ModelSnakeHair() {
        super(0.0F, 0.0F, 64, 64);
        // These are the mount points on the head; y is raised by 1 when applied, so -8.0 becomes
        // -7.0.
        float[][] mount = {{-3.5F, -8.0F, -1.0F}, {2.5F, -8.0F, -1.0F}, {-3.5F, -8.0F, 3.0F}, {2.5F, -8.0F, 3.0F}, {-1.0F, -8.5F, 3.5F}, {-0.5F, -8.5F, 0.5F}};
        for (int i = 0; i < 6; i++) {
            // Even and odd snakes use texture rows 32 and 40.
            ModelRenderer snake = new ModelRenderer(this, 0, 32 + (i % 2) * 8);
            snake.func_78789_a(-0.5F, -5.0F, -0.5F, 1, 5, 1);
            ModelRenderer snakeHead = new ModelRenderer(this, 8, 32 + (i % 2) * 8);
            snakeHead.func_78789_a(-1.0F, -6.5F, -2.0F, 2, 2, 3);
            snake.func_78792_a(snakeHead);
            snake.func_78793_a(mount[i][0], mount[i][1] + 1.0F, mount[i][2]);
            snakes[i] = snake;
            field_78116_c.func_78792_a(snake);
        }
    }

    @Override
    public void func_78087_a(float limbSwing, float limb, float age, float yaw, float pitch, float scale, net.minecraft.entity.Entity entity) {
        super.func_78087_a(limbSwing, limb, age, yaw, pitch, scale, entity);
        for (int i = 0; i < snakes.length; i++) {
            // Snakes with a negative pivot x roll with the opposite sign from the rest; for
            // example, a mount at x -3.5 gives out -1.
            float out = snakes[i].field_78800_c < 0.0F ? -1.0F : 1.0F;
            snakes[i].field_78808_h = out * (0.5F + MathHelper.func_76126_a(age * 0.12F + i) * 0.15F);
            // Rear mounts, those with z above 1 (here 3.0 and 3.5), pitch around 0.6, while front
            // ones pitch around -0.15.
            snakes[i].field_78795_f = (snakes[i].field_78798_e > 1.0F ? 0.6F : -0.15F) + MathHelper.func_76134_b(age * 0.1F + i * 1.7F) * 0.12F;
        }
    }
}
