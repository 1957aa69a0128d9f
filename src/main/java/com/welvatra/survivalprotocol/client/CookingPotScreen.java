/*
 * Draws a cooking pot screen with a recipe list, a detail pane for the selected recipe, a player
 * inventory panel and a pot status panel, all read from the menu's data values and StewRecipes. A
 * left click on a list row changes selected, and refresh then recomputes the missing ingredients
 * and which of the two buttons may be pressed. m_181908_ runs the same refresh, so the buttons
 * follow changes in the menu data between clicks. Pressing a button only sends an id through send,
 * and the draw methods read the resulting state back from the data values. Hover tips repeat the
 * pane's box geometry, so the two must change together.
 */
package com.welvatra.survivalprotocol.client;

import com.welvatra.survivalprotocol.block.StewPotBlockEntity;
import com.welvatra.survivalprotocol.block.StewRecipes;
import com.welvatra.survivalprotocol.menu.CookingPotMenu;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class CookingPotScreen extends AbstractContainerScreen<CookingPotMenu> {
    /**
     * Layout values are pixels from the f_97735_/f_97736_ corner. The list runs from x 8 to 118,
     * the pane from 124 to 284 and the status panel from 190 to 284, which leaves an 8 px margin
     * inside the 292 px width set in the constructor.
     */
    private static final int LIST_X = 8;
    private static final int LIST_Y = 18;
    private static final int LIST_WIDTH = 110;
    private static final int LIST_HEIGHT = 112;
    private static final int ROW_HEIGHT = 23;
    private static final int PANE_X = 124;
    private static final int PANE_Y = 18;
    private static final int PANE_WIDTH = 160;
    private static final int PANE_HEIGHT = 112;
    private static final int HEADER_HEIGHT = 13;
    /**
     * With BOX_GAP, ingredient boxes sit 21 px apart, starting at pane x + 6. BOXES_Y is measured
     * from the screen top, not from the pane.
     */
    private static final int BOX = 18;
    private static final int BOX_GAP = 3;
    private static final int BOXES_Y = 68;
    private static final int BUTTON_HEIGHT = 18;
    private static final int INVENTORY_PANEL_X = 8;
    private static final int INVENTORY_PANEL_Y = 134;
    private static final int INVENTORY_PANEL_WIDTH = 176;
    private static final int INVENTORY_PANEL_HEIGHT = 82;
    private static final int STATUS_X = 190;
    /**
     * The status panel shares the inventory panel's top and height, so the two sit side by side
     * from y 134 to 216.
     */
    private static final int STATUS_Y = INVENTORY_PANEL_Y;
    private static final int STATUS_WIDTH = 94;
    private static final int STATUS_HEIGHT = INVENTORY_PANEL_HEIGHT;
    private static final int LINE_HEIGHT = 11;

    /**
     * Colours are ARGB ints. Values with alpha below 0xFF, such as the row and missing tints, let
     * what is underneath show through.
     */
    private static final int BG_FILL = 0xF0CFC6B4;
    private static final int PANEL_FILL = 0xF0E4DCCB;
    private static final int HEADER_FILL = 0xFFC2B595;
    private static final int ROW_HOVER = 0x30584A2C;
    private static final int ROW_SELECTED = 0x50584A2C;
    private static final int SLOT_FILL = 0xFFA89F8C;
    private static final int SLOT_BORDER = 0xFF3A3326;
    private static final int SLOT_HIGHLIGHT = 0x60FFFFFF;
    private static final int BORDER = 0xFF2E281C;
    private static final int TEXT = 0xFF221E16;
    private static final int MUTED = 0xFF5E5644;
    private static final int GREEN = 0xFF2E7A22;
    private static final int RED = 0xFFB0302A;
    private static final int AMBER = 0xFFB9701A;
    private static final int BAR_TRACK = 0xFF8C8270;
    private static final int BAR_FILL = 0xFFD9822B;
    private static final int MISSING_TINT = 0x70C0282D;

    // Menu data slots: 0 water, 1 cook progress, 2 cook total, 3 servings, 4 heated,
    // 5 fuel, 6 ingredient count, 7 loaded recipe (negative when none).
    // Button ids: 0 takes the ingredients back, 1 + recipe index cooks that recipe.

    private Button cookButton;
    private Button takeBackButton;
    /**
     * Index into StewRecipes.all(). It is -1 only until m_7856_ first runs, and after that it must
     * stay valid for get(selected) in refresh and the draw methods.
     */
    private int selected = -1;
    /**
     * Ingredient groups the player lacks for the selected recipe, as computed by refresh. It is
     * left empty when that recipe is already loaded in the pot.
     */
    private List<Ingredient> missing = List.of();

    public CookingPotScreen(CookingPotMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 292 and 222 are the extent m_7286_ uses for the background fill and outer border; 8 and
        // 6 are where m_280003_ draws the title.
        f_97726_ = 292;
        f_97727_ = 222;
        f_97728_ = 8;
        f_97729_ = 6;
        slotColor = SLOT_HIGHLIGHT;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Both buttons share one row 4 px above the pane's bottom: 18 + 112 - 4 - 18 = 108. Cook
        // spans pane x 4 to 86 and take back spans 90 to 156, inside the 160 px pane.
        int buttonY = f_97736_ + PANE_Y + PANE_HEIGHT - 4 - BUTTON_HEIGHT;
        // The cook id is computed when the button is pressed, so it uses whatever selected holds
        // at that moment.
        cookButton = Button.m_253074_(Component.m_237115_("screen.fok_survival_protocol.cooking_pot.cook"), button -> send(CookingPotMenu.BUTTON_COOK_FIRST + selected))
                .m_252987_(f_97735_ + PANE_X + 4, buttonY, 82, BUTTON_HEIGHT)
                .m_253136_();
        takeBackButton = Button.m_253074_(Component.m_237115_("screen.fok_survival_protocol.cooking_pot.take_back"), button -> send(CookingPotMenu.BUTTON_TAKE_BACK))
                .m_252987_(f_97735_ + PANE_X + 90, buttonY, 66, BUTTON_HEIGHT)
                .m_253136_();
        m_142416_(cookButton);
        m_142416_(takeBackButton);
        // A selection made earlier on this screen is kept. Otherwise the screen starts on the
        // recipe loaded in the pot, or on recipe 0 when the pot reports a negative value, which
        // needs at least one recipe to exist.
        if (selected < 0) {
            int inPot = f_97732_.data(StewPotBlockEntity.DATA_RECIPE);
            selected = inPot >= 0 ? inPot : 0;
        }
        // This runs after both buttons exist, since refresh writes to both of them.
        refresh();
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        refresh();
    }

    /**
     * Cook can be pressed only when nothing is being served, the selected recipe is not already
     * loaded and no ingredient group is missing; when the recipe is loaded, the label switches to
     * the loaded text. Take back needs some ingredients in the pot and nothing being served.
     */
    private void refresh() {
        StewRecipes.StewRecipe recipe = StewRecipes.all().get(selected);
        boolean loaded = f_97732_.data(StewPotBlockEntity.DATA_RECIPE) == selected;
        // missing is cleared when the recipe is loaded, so the pane shows the loaded line instead
        // of a shortfall.
        missing = loaded ? List.of() : StewRecipes.missing(recipe, f_97732_.m_38927_());
        boolean serving = f_97732_.data(StewPotBlockEntity.DATA_SERVINGS) > 0;
        cookButton.f_93623_ = !serving && !loaded && missing.isEmpty();
        cookButton.m_93666_(Component.m_237115_(loaded
                ? "screen.fok_survival_protocol.cooking_pot.loaded"
                : "screen.fok_survival_protocol.cooking_pot.cook"));
        takeBackButton.f_93623_ = !serving && f_97732_.data(StewPotBlockEntity.DATA_INGREDIENTS) > 0;
    }

    /**
     * Sends the id through f_96541_.f_91072_ together with the menu's f_38840_. If either of the
     * first two is null, the press is dropped with no feedback.
     */
    private void send(int id) {
        if (f_96541_ != null && f_96541_.f_91072_ != null) {
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
        }
    }

    /**
     * A recipe counts as makeable if it is the one loaded in the pot, whatever the player holds,
     * or if StewRecipes.missing finds nothing lacking.
     */
    private boolean canMake(int recipe) {
        return f_97732_.data(StewPotBlockEntity.DATA_RECIPE) == recipe
                || StewRecipes.missing(StewRecipes.all().get(recipe), f_97732_.m_38927_()).isEmpty();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int row = rowAt(mouseX, mouseY);
        // Only button 0 on a recipe row is handled here: it selects the row, refreshes and stops
        // the event. Every other click goes to the superclass.
        if (button == 0 && row >= 0) {
            selected = row;
            refresh();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Maps a point to a recipe index. Rows start at x 10 and y 33 from the corner and are 106 px
     * wide and 23 px tall, so a point 50 px below the row start gives row 2. There is no bottom
     * edge test, so a lower point returns -1 only once its row reaches the recipe count.
     */
    private int rowAt(double mouseX, double mouseY) {
        int x = f_97735_ + LIST_X + 2;
        int y = f_97736_ + LIST_Y + HEADER_HEIGHT + 2;
        if (mouseX < x || mouseX >= x + LIST_WIDTH - 4 || mouseY < y) {
            return -1;
        }
        int row = (int) ((mouseY - y) / ROW_HEIGHT);
        return row < StewRecipes.all().size() ? row : -1;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The list, pane and status are drawn after the superclass pass, and the ingredient and
        // result tips come last so they are painted over everything else.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        renderList(graphics, mouseX, mouseY);
        renderPane(graphics);
        renderStatus(graphics);
        m_280072_(graphics, mouseX, mouseY);
        renderHoverTips(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Draws only fills and frames; all text and icons come from the other draw methods.
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, BG_FILL);
        drawBorder(graphics, f_97735_, f_97736_, f_97726_, f_97727_, BORDER);
        drawHeaderedPanel(graphics, f_97735_ + LIST_X, f_97736_ + LIST_Y, LIST_WIDTH, LIST_HEIGHT);
        drawHeaderedPanel(graphics, f_97735_ + PANE_X, f_97736_ + PANE_Y, PANE_WIDTH, PANE_HEIGHT);
        drawPanel(graphics, f_97735_ + INVENTORY_PANEL_X, f_97736_ + INVENTORY_PANEL_Y, INVENTORY_PANEL_WIDTH, INVENTORY_PANEL_HEIGHT);
        drawHeaderedPanel(graphics, f_97735_ + STATUS_X, f_97736_ + STATUS_Y, STATUS_WIDTH, STATUS_HEIGHT);
        // Every menu slot gets the same frame used for ingredient boxes, placed from the slot's
        // own f_40220_/f_40221_ values.
        for (Slot slot : f_97732_.f_38839_) {
            drawSlot(graphics, f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Unlike the other draw methods, these coordinates are the layout constants without the
        // f_97735_/f_97736_ offset.
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, TEXT, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("screen.fok_survival_protocol.cooking_pot.recipes"), LIST_X + 4, LIST_Y + 3, TEXT, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("screen.fok_survival_protocol.cooking_pot.pot"), STATUS_X + 4, STATUS_Y + 3, TEXT, false);
    }

    private void renderList(GuiGraphics graphics, int mouseX, int mouseY) {
        List<StewRecipes.StewRecipe> recipes = StewRecipes.all();
        // Row geometry here must match rowAt, so the highlight lands on the row a click selects.
        int hovered = rowAt(mouseX, mouseY);
        int inPot = f_97732_.data(StewPotBlockEntity.DATA_RECIPE);
        for (int index = 0; index < recipes.size(); index++) {
            int x = f_97735_ + LIST_X + 2;
            int y = f_97736_ + LIST_Y + HEADER_HEIGHT + 2 + index * ROW_HEIGHT;
            // The selected colour wins when a row is both hovered and selected. The fill stops 1
            // px short of the next row.
            if (index == selected || index == hovered) {
                graphics.m_280509_(x, y, x + LIST_WIDTH - 4, y + ROW_HEIGHT - 1, index == selected ? ROW_SELECTED : ROW_HOVER);
            }
            ItemStack result = new ItemStack(recipes.get(index).result().get());
            graphics.m_280480_(result, x + 2, y + 3);
            // The name is limited to LIST_WIDTH - 28 = 82 px, the space to the right of the icon,
            // starting at x + 22.
            String name = f_96547_.m_92834_(result.m_41786_().getString(), LIST_WIDTH - 28);
            graphics.m_280056_(f_96547_, name, x + 22, y + 3, TEXT, false);
            Component state;
            int color;
            // The loaded recipe is checked first, so it always shows the amber in-pot label.
            // Otherwise the row is green when canMake holds, else muted with the number of missing
            // groups.
            if (index == inPot) {
                state = Component.m_237115_("screen.fok_survival_protocol.cooking_pot.in_pot");
                color = AMBER;
            } else if (canMake(index)) {
                state = Component.m_237115_("screen.fok_survival_protocol.cooking_pot.ready");
                color = GREEN;
            } else {
                state = Component.m_237110_("screen.fok_survival_protocol.cooking_pot.short",
                        StewRecipes.missing(recipes.get(index), f_97732_.m_38927_()).size());
                color = MUTED;
            }
            graphics.m_280614_(f_96547_, state, x + 22, y + 12, color, false);
        }
    }

    private void renderPane(GuiGraphics graphics) {
        StewRecipes.StewRecipe recipe = StewRecipes.all().get(selected);
        ItemStack result = new ItemStack(recipe.result().get());
        int x = f_97735_ + PANE_X;
        int y = f_97736_ + PANE_Y;
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(result.m_41786_().getString(), PANE_WIDTH - 8), x + 4, y + 3, TEXT, false);
        drawSlot(graphics, x + 6, y + HEADER_HEIGHT + 5);
        graphics.m_280480_(result, x + 6, y + HEADER_HEIGHT + 5);
        graphics.m_280614_(f_96547_, Component.m_237110_("screen.fok_survival_protocol.cooking_pot.makes", StewPotBlockEntity.SERVINGS),
                x + 28, y + HEADER_HEIGHT + 5, TEXT, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("screen.fok_survival_protocol.cooking_pot.water_hint"),
                x + 28, y + HEADER_HEIGHT + 15, MUTED, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("screen.fok_survival_protocol.cooking_pot.needs"),
                x + 6, y + 40, MUTED, false);
        // Each group pairs an ingredient with the count needed. Box i starts at pane x + 6 + 21 i,
        // so the third box begins at x + 48.
        List<Map.Entry<Ingredient, Integer>> groups = StewRecipes.grouped(recipe);
        for (int i = 0; i < groups.size(); i++) {
            int bx = x + 6 + i * (BOX + BOX_GAP);
            int by = f_97736_ + BOXES_Y;
            Ingredient ingredient = groups.get(i).getKey();
            int need = groups.get(i).getValue();
            drawSlot(graphics, bx, by);
            ItemStack shown = displayStack(ingredient);
            graphics.m_280203_(shown, bx, by);
            // A count label is only added for 2 or more, so single ingredients show just the icon.
            if (need > 1) {
                graphics.m_280302_(f_96547_, shown, bx, by, "x" + need);
            }
            // Tints the 16 px icon area when isMissing matches this group against missing.
            if (isMissing(ingredient)) {
                graphics.m_285944_(RenderType.m_285811_(), bx, by, bx + 16, by + 16, MISSING_TINT);
            }
        }
        Component line;
        int color;
        // Checks run in priority order: servings waiting, selected recipe already loaded, nothing
        // missing, and otherwise the missing count in red. This is the same order refresh uses for
        // the cook button. The line sits at y 90, 4 px under the boxes.
        if (f_97732_.data(StewPotBlockEntity.DATA_SERVINGS) > 0) {
            line = Component.m_237115_("screen.fok_survival_protocol.cooking_pot.serve_first");
            color = AMBER;
        } else if (f_97732_.data(StewPotBlockEntity.DATA_RECIPE) == selected) {
            line = Component.m_237115_("screen.fok_survival_protocol.cooking_pot.loaded_line");
            color = AMBER;
        } else if (missing.isEmpty()) {
            line = Component.m_237115_("screen.fok_survival_protocol.cooking_pot.have_all");
            color = GREEN;
        } else {
            line = Component.m_237110_("screen.fok_survival_protocol.cooking_pot.missing", missing.size());
            color = RED;
        }
        graphics.m_280614_(f_96547_, line, x + 6, f_97736_ + BOXES_Y + BOX + 4, color, false);
    }

    private void renderStatus(GuiGraphics graphics) {
        // Lines are spaced LINE_HEIGHT apart: water, fire, then either servings or the pot state
        // with a progress bar.
        int x = f_97735_ + STATUS_X + 5;
        int y = f_97736_ + STATUS_Y + HEADER_HEIGHT + 4;
        // Water and heat are flags compared with 1, so any other value reads as false.
        boolean water = f_97732_.data(StewPotBlockEntity.DATA_WATER) == 1;
        graphics.m_280614_(f_96547_, Component.m_237115_(water
                        ? "screen.fok_survival_protocol.cooking_pot.water"
                        : "screen.fok_survival_protocol.cooking_pot.no_water"),
                x, y, water ? GREEN : RED, false);
        y += LINE_HEIGHT;
        int fuel = f_97732_.data(StewPotBlockEntity.DATA_FUEL_LEFT);
        boolean heated = f_97732_.data(StewPotBlockEntity.DATA_HEATED) == 1;
        // With fuel left, the value is split by 60 into a whole part and a two-digit remainder, so
        // 125 gives 2 and 05. Without fuel, the text depends on heated. The colour always follows
        // heated, not fuel.
        Component fire = fuel > 0
                ? Component.m_237110_("screen.fok_survival_protocol.cooking_pot.fire", fuel / 60, String.format("%02d", fuel % 60))
                : Component.m_237115_(heated
                ? "screen.fok_survival_protocol.cooking_pot.fire_below"
                : "screen.fok_survival_protocol.cooking_pot.fire_out");
        graphics.m_280614_(f_96547_, fire, x, y, heated ? GREEN : RED, false);
        y += LINE_HEIGHT;
        int servings = f_97732_.data(StewPotBlockEntity.DATA_SERVINGS);
        int cook = f_97732_.data(StewPotBlockEntity.DATA_COOK);
        // Clamped to at least 1 so the bar width division below cannot divide by zero.
        int total = Math.max(1, f_97732_.data(StewPotBlockEntity.DATA_COOK_TOTAL));
        // When servings are present, the panel shows the count and the bowl hint and returns
        // before the state line and bar are drawn.
        if (servings > 0) {
            graphics.m_280614_(f_96547_, Component.m_237110_("screen.fok_survival_protocol.cooking_pot.servings", servings)
                    , x, y, AMBER, false);
            graphics.m_280614_(f_96547_, Component.m_237115_("screen.fok_survival_protocol.cooking_pot.bowl"),
                    x, y + LINE_HEIGHT, MUTED, false);
            return;
        }
        int ingredients = f_97732_.data(StewPotBlockEntity.DATA_INGREDIENTS);
        // The state chain is: no ingredients; ingredients with a negative recipe value, shown with
        // their count; cooking once cook is above 0; otherwise waiting.
        Component state = ingredients == 0
                ? Component.m_237115_("screen.fok_survival_protocol.cooking_pot.empty")
                : f_97732_.data(StewPotBlockEntity.DATA_RECIPE) < 0
                ? Component.m_237110_("screen.fok_survival_protocol.cooking_pot.no_recipe", ingredients)
                : Component.m_237115_(cook > 0 ? "screen.fok_survival_protocol.cooking_pot.cooking"
                : "screen.fok_survival_protocol.cooking_pot.waiting");
        graphics.m_280614_(f_96547_, state, x, y, TEXT, false);
        y += LINE_HEIGHT + 1;
        int barWidth = 84;
        graphics.m_280509_(x, y, x + barWidth, y + 5, BAR_TRACK);
        // Multiplying before dividing keeps integer precision, so cook 30 of total 120 fills 84 *
        // 30 / 120 = 21 px. Math.min caps the fill at the track width.
        graphics.m_280509_(x, y, x + Math.min(barWidth, barWidth * cook / total), y + 5, BAR_FILL);
        drawBorder(graphics, x - 1, y - 1, barWidth + 2, 7, SLOT_BORDER);
    }

    /**
     * Box geometry repeats renderPane's exactly, so moving a box there needs the same change here.
     * The first box hit shows its tip and ends the check.
     */
    private void renderHoverTips(GuiGraphics graphics, int mouseX, int mouseY) {
        List<Map.Entry<Ingredient, Integer>> groups = StewRecipes.grouped(StewRecipes.all().get(selected));
        for (int i = 0; i < groups.size(); i++) {
            int bx = f_97735_ + PANE_X + 6 + i * (BOX + BOX_GAP);
            int by = f_97736_ + BOXES_Y;
            if (mouseX >= bx && mouseX < bx + 16 && mouseY >= by && mouseY < by + 16) {
                graphics.m_280153_(f_96547_, displayStack(groups.get(i).getKey()), mouseX, mouseY);
                return;
            }
        }
        // This is the result icon area, pane x + 6 and 18 px below the pane top, as drawn in
        // renderPane.
        int rx = f_97735_ + PANE_X + 6;
        int ry = f_97736_ + PANE_Y + HEADER_HEIGHT + 5;
        if (mouseX >= rx && mouseX < rx + 16 && mouseY >= ry && mouseY < ry + 16) {
            graphics.m_280153_(f_96547_, new ItemStack(StewRecipes.all().get(selected).result().get()), mouseX, mouseY);
        }
    }

    /**
     * Two ingredients count as the same when the item lists of their stacks are equal in order. A
     * missing group with the same items listed in another order does not match.
     */
    private boolean isMissing(Ingredient ingredient) {
        List<Item> items = Arrays.stream(ingredient.m_43908_()).map(ItemStack::m_41720_).toList();
        return missing.stream().anyMatch(other -> Arrays.stream(other.m_43908_()).map(ItemStack::m_41720_).toList().equals(items));
    }

    /**
     * Cycles through an ingredient's options once per second: with 3 options at 7,500 ms, the
     * index is 7 % 3 = 1. With no options, it returns ItemStack.f_41583_.
     */
    private static ItemStack displayStack(Ingredient ingredient) {
        ItemStack[] options = ingredient.m_43908_();
        if (options.length == 0) {
            return ItemStack.f_41583_;
        }
        return options[(int) (System.currentTimeMillis() / 1000L % options.length)];
    }

    private static void drawHeaderedPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        drawPanel(graphics, x, y, width, height);
        // The header strip fills y + 1 to y + 13 inside the border, then a 1 px line closes it at
        // y + 13.
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + HEADER_HEIGHT, HEADER_FILL);
        graphics.m_280509_(x + 1, y + HEADER_HEIGHT, x + width - 1, y + HEADER_HEIGHT + 1, BORDER);
    }

    private static void drawSlot(GuiGraphics graphics, int x, int y) {
        // The frame starts 1 px up and left, so a 16 px icon drawn at x, y sits inside its 18 px
        // box.
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, SLOT_FILL);
        drawBorder(graphics, x - 1, y - 1, 18, 18, SLOT_BORDER);
    }

    private static void drawPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.m_280509_(x, y, x + width, y + height, PANEL_FILL);
        drawBorder(graphics, x, y, width, height, BORDER);
    }

    /**
     * Draws four 1 px strips (top, bottom, left, right), so each corner is painted twice.
     */
    private static void drawBorder(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.m_280509_(x, y, x + width, y + 1, color);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, color);
        graphics.m_280509_(x, y, x + 1, y + height, color);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, color);
    }
}
